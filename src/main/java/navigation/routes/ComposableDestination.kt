package navigation.routes

import l0.j_2

/**
 * Renders the screen of a navigation entry (`i8.a_2<T>`).
 *
 * This sealed class lets the [RouteRegistry] store destinations of varying `T`.
 *
 * @param T The type parameter of the rendered entry.
 */
sealed class ComposableDestination<T> {
    /**
     * Renders the composable screen for the given entry.
     *
     * @param entry The entry to render.
     * @param composer The `j_2` runtime context.
     * @param changed Standard Compose flag for tracking changes.
     */
    abstract fun render(
        entry: i8.a_2<T>,
        composer: j_2,
        changed: Int,
    )
}
