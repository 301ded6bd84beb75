/*
 * Registers the home screen as an argument-free navigation destination. Its Content fills a
 * remembered dependency container from the caller's builder, then passes the navigator and two
 * view models from that container, MainVM and SettingsVM, into HomeScreen.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.scope.DestinationScope
import app.home.HomeScreen
import com.welririx.soundrecorder.ui.viewModels.MainVM
import com.welririx.soundrecorder.ui.viewModels.SettingsVM

object HomeScreenDestination : RouteDestination {
	override val baseRoute: String = "home_screen"
	override val route: String = baseRoute

	@Composable
	override fun DestinationScope<Unit>.Content(dependenciesContainerBuilder: @Composable DependenciesContainerBuilder<Unit>.() -> Unit) {
		// The dependency container is created once and kept across recompositions
		val dependencyContainer = remember { DestinationDependenciesContainer(this) }
		// This runs before both require calls, so the caller's builder must supply a MainVM and a
		// SettingsVM.
		dependencyContainer.apply { dependenciesContainerBuilder() }
		HomeScreen(
			destinationsNavigator,
			dependencyContainer.require<MainVM>(),
			dependencyContainer.require<SettingsVM>()
		)
	}

}
