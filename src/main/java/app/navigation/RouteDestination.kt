package app.navigation

import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

/**
 * Typed with Unit, matching the DestinationScope<Unit> receiver each Content function extends.
 */
interface RouteDestination : TypedDestination<Unit>, DirectionDestinationSpec
