package navigation.routes

import j8.a_2
import j8.e_2
import j8.f_2
import k8.c_2

/**
 * Builder that groups the destinations of the navigation graph
 * and builds a [RouteRegistry].
 */
class RouteRegistryBuilder(
    private val engineType: f_2.a_2,
    navGraph: e_2,
) {
    private val destinations: MutableMap<String, ComposableDestination<*>> = mutableMapOf()

    /**
     * Nodes that are not e8.a_2 are dropped, and each key's list keeps the navGraph order.
     */
    private val destinationsByKey: Map<a_2<*>, List<e8.a_2<*>>> =
        c_2.a(navGraph).filterIsInstance<e8.a_2<*>>().groupBy {
            it.j()
        }

    fun build(): RouteRegistry = RouteRegistry(destinations)
}
