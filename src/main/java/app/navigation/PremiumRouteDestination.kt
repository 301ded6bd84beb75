/*
 * Registers the premium screen as a navigation destination with a fixed route and no arguments.
 * Its Content fills a remembered dependency container and passes the scope's navController, not
 * the destinations navigator, along with SettingsVM to PremiumRoute.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.scope.DestinationScope
import app.settings.compose.PremiumRoute
import com.welririx.soundrecorder.ui.viewModels.SettingsVM

object PremiumRouteDestination : RouteDestination {
	override val baseRoute: String = "premium_route"
	override val route: String = baseRoute

	@Composable
	override fun DestinationScope<Unit>.Content(dependenciesContainerBuilder: @Composable DependenciesContainerBuilder<Unit>.() -> Unit) {
		// The dependency container is created once and kept across recompositions
		val dependencyContainer = remember { DestinationDependenciesContainer(this) }
		// This fills the container before require reads SettingsVM from it.
		dependencyContainer.apply { dependenciesContainerBuilder() }
		PremiumRoute(
			navController,
			dependencyContainer.require<SettingsVM>()
		)
	}

}
