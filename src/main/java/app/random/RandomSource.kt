package app.random

import app.platform.RandomSourceProvider
import java.io.Serializable

/**
 * Source of random [Int] values.
 */
internal abstract class RandomSource {

    /**
     * Returns the next [Int] from this source.
     */
    abstract fun nextInt() : Int


    /**
     * Default instance that delegates to the platform's default source.
     */
    companion object DefaultImpl : RandomSource(), Serializable {
        /**
         * Resolved once when DefaultImpl initializes. Every nextInt call then delegates to this
         * same source.
         */
        private val defaultSource = RandomSourceProvider.instance()

        override fun nextInt(): Int = defaultSource.nextInt()
    }
}
