/*
 * Hands each calling thread its own java.util.Random, created on that thread's first currentRandom
 * call.
 */
package app.random

import java.util.Random

internal class ThreadLocalRandomProvider : RandomProvider() {
    // One java.util.Random per thread.
    private val implStorage: ThreadLocal<Random> = object : ThreadLocal<Random>() {
        // Built without a seed, so each thread's generator starts from its own default seed.
        override fun initialValue(): Random = Random()
    }

    override fun currentRandom(): Random {
        return implStorage.get()
    }
}
