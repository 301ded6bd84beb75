package navigation.routes

/**
 * Stores a map of base routes to the destinations
 * responsible for rendering them.
 */
class RouteRegistry constructor(private val routes: Map<String, ComposableDestination<*>>) {
    /**
     * Returns the destination registered for the given base route, or null if there is none.
     */
    fun findDestination(baseRoute: String): ComposableDestination<*>? = routes[baseRoute]
}
