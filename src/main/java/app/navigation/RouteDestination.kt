package app.navigation

/**
 * Typed with Unit, matching the i8.a_2<Unit> receiver each Content function extends.
 */
interface RouteDestination : TypedDestination<Unit>, j8.d_2
