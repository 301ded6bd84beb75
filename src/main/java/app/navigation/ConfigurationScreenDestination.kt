/*
 * Exposes the configuration screen as a navigation destination whose route takes no arguments. Its
 * Content fills a remembered dependency container from the caller's builder, then passes the
 * navigator and that container's SettingsVM to ConfigurationScreen.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.scope.DestinationScope
import app.settings.compose.ConfigurationScreen
import com.welririx.soundrecorder.ui.viewModels.SettingsVM

object ConfigurationScreenDestination : RouteDestination {
	override val baseRoute: String = "configuration_screen"
	/**
	 * There are no arguments, so the full route is just the base string.
	 */
	override val route: String = baseRoute

	@Composable
	override fun DestinationScope<Unit>.Content(dependenciesContainerBuilder: @Composable DependenciesContainerBuilder<Unit>.() -> Unit) {
		// The dependency container is created once and kept across recompositions
		val dependencyContainer = remember { DestinationDependenciesContainer(this) }
		dependencyContainer.apply { dependenciesContainerBuilder() }
		ConfigurationScreen(
			destinationsNavigator,
			dependencyContainer.require<SettingsVM>()
		)
	}

}
