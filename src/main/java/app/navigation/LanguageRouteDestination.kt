package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.scope.DestinationScope
import app.settings.compose.languageRoute
import com.welririx.soundrecorder.ui.viewModels.SettingsVM

object LanguageRouteDestination : RouteDestination {
	private val route: String = "language_route"
	/**
	 * k() returns route, which is already set because it is declared first, so this always equals
	 * "language_route".
	 */
	private val routeName: String = k()

	override fun k(): String = route

	override fun a(): String = routeName

	@Composable
	override fun DestinationScope<Unit>.Content(dependenciesContainerBuilder: @Composable DependenciesContainerBuilder<Unit>.() -> Unit) {
		// The dependency container is created once and kept across recompositions
		val containerscope = remember { DestinationDependenciesContainer(this) }
		containerscope.apply { dependenciesContainerBuilder() }
		LanguageRoute(
			destinationsNavigator,
			containerscope.require<SettingsVM>()
		)
	}

}
