/*
 * Registers the list screen as an argument-free navigation destination. Its Content fills a
 * remembered dependency container from the caller's builder, then passes the navigator and two
 * view models taken from that container, ListVM and SettingsVM, to ListRoute.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.scope.DestinationScope
import app.listplayer.ListRoute
import com.welririx.soundrecorder.ui.viewModels.ListVM
import com.welririx.soundrecorder.ui.viewModels.SettingsVM

object ListRouteDestination : RouteDestination {
	override val baseRoute: String = "list_route"
	override val route: String = baseRoute

	@Composable
	override fun DestinationScope<Unit>.Content(dependenciesContainerBuilder: @Composable DependenciesContainerBuilder<Unit>.() -> Unit) {
		// The dependency container is created once and kept across recompositions
		val dependencyContainer = remember { DestinationDependenciesContainer(this) }
		// This must precede the require calls, so the caller's builder has to provide both ListVM
		// and SettingsVM.
		dependencyContainer.apply { dependenciesContainerBuilder() }
		ListRoute(
			destinationsNavigator,
			dependencyContainer.require<ListVM>(),
			dependencyContainer.require<SettingsVM>()
		)
	}

}
