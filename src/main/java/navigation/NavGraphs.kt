/*
 * The root navigation graph, built by hand. Its route is "root" and it starts at the home screen.
 * destinationsByRoute maps each destination's route string to the destination itself, so a screen
 * left out of this list can't be reached by route.
 */
package navigation

import app.navigation.AppearanceRouteDestination
import app.navigation.ConfigurationScreenDestination
import app.navigation.HomeScreenDestination
import app.navigation.LanguageRouteDestination
import app.navigation.ListRouteDestination
import app.navigation.PremiumRouteDestination
import app.navigation.SettingsRouteDestination
import app.navigation.TrashRouteDestination
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.NavGraphSpec
import com.ramcosta.composedestinations.spec.Route

/**
 * The navigation graph that the destinations' code generator would write.
 */
object NavGraphs {
    val root: NavGraphSpec = object : NavGraphSpec {
        override val route: String = "root"
        override val startRoute: Route = HomeScreenDestination
        // associateBy keeps the later destination when two share a route.
        override val destinationsByRoute: Map<String, DestinationSpec<*>> = listOf<DestinationSpec<*>>(
            HomeScreenDestination,
            ListRouteDestination,
            SettingsRouteDestination,
            AppearanceRouteDestination,
            ConfigurationScreenDestination,
            LanguageRouteDestination,
            PremiumRouteDestination,
            TrashRouteDestination,
        ).associateBy { it.route }
    }
}
