/*
 * Registers the settings screen as a navigation destination whose route takes no arguments. Its
 * Content fills a remembered dependency container from the caller's builder, then passes the
 * navigator and the container's SettingsVM into SettingsRoute.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.scope.DestinationScope
import app.settings.compose.SettingsRoute
import com.welririx.soundrecorder.ui.viewModels.SettingsVM

object SettingsRouteDestination : RouteDestination {
	override val baseRoute: String = "settings_route"
	override val route: String = baseRoute

	@Composable
	override fun DestinationScope<Unit>.Content(dependenciesContainerBuilder: @Composable DependenciesContainerBuilder<Unit>.() -> Unit) {
		// The dependency container is created once and kept across recompositions
		val dependencyContainer = remember { DestinationDependenciesContainer(this) }
		// This runs ahead of require, so the caller's builder must supply the SettingsVM.
		dependencyContainer.apply { dependenciesContainerBuilder() }
		SettingsRoute(
			destinationsNavigator,
			dependencyContainer.require<SettingsVM>()
		)
	}

}
