/*
 * Registers the language screen as a navigation destination with a fixed route and no arguments.
 * Its Content fills a remembered dependency container from the caller's builder and gives
 * LanguageRoute the navigator and the container's SettingsVM.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.scope.DestinationScope
import app.settings.compose.LanguageRoute
import com.welririx.soundrecorder.ui.viewModels.SettingsVM

object LanguageRouteDestination : RouteDestination {
	override val baseRoute: String = "language_route"
	override val route: String = baseRoute

	@Composable
	override fun DestinationScope<Unit>.Content(dependenciesContainerBuilder: @Composable DependenciesContainerBuilder<Unit>.() -> Unit) {
		// The dependency container is created once and kept across recompositions
		val dependencyContainer = remember { DestinationDependenciesContainer(this) }
		// The builder runs on each composition into the same container, ahead of require.
		dependencyContainer.apply { dependenciesContainerBuilder() }
		LanguageRoute(
			destinationsNavigator,
			dependencyContainer.require<SettingsVM>()
		)
	}

}
