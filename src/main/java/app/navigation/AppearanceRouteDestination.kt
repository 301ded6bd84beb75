package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.scope.DestinationScope
import app.settings.compose.AppearanceRoute
import com.welririx.soundrecorder.ui.viewModels.SettingsVM

object AppearanceRouteDestination : RouteDestination {
	private val route: String = "appearance_route"
	/**
	 * Declared after route on purpose: k() reads route during object initialization, so swapping
	 * these two lines would store null here.
	 */
	private val routeName: String = k()

	override fun k(): String = route

	override fun a(): String = routeName

	@Composable
	override fun DestinationScope<Unit>.Content(dependenciesContainerBuilder: @Composable DependenciesContainerBuilder<Unit>.() -> Unit) {
		// The dependency container is created once and kept across recompositions
		val containerscope = remember { DestinationDependenciesContainer(this) }
		containerscope.apply { dependenciesContainerBuilder() }
		AppearanceRoute(
			destinationsNavigator,
			containerscope.require<SettingsVM>()
		)
	}

}
