package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
	override fun i8.a_2<Unit>.Content(dependenciesContainerBuilder: @Composable g8.a_2<Unit>.() -> Unit) {
		// The dependency container is created once and kept across recompositions
		val containerscope = remember { g8.b_2(this) }
		containerscope.apply { dependenciesContainerBuilder() }
		AppearanceRoute(
			this.a(),
			containerscope.c(SettingsVM::class, false) as SettingsVM
		)
	}

}
