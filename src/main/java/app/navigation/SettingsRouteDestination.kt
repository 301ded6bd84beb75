package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.settings.compose.SettingsRoute
import com.welririx.soundrecorder.ui.viewModels.SettingsVM

object SettingsRouteDestination : RouteDestination {
	private val route: String = "settings_route"
	private val routeName: String = k()

	override fun k(): String = route

	override fun a(): String = routeName

	@Composable
	override fun i8.a_2<Unit>.Content(dependenciesContainerBuilder: @Composable g8.a_2<Unit>.() -> Unit) {
		// The dependency container is created once and kept across recompositions
		val containerscope = remember { g8.b_2(this) }
		containerscope.apply { dependenciesContainerBuilder() }
		// The cast throws ClassCastException if c() returns anything other than a SettingsVM.
		SettingsRoute(
			this.a(),
			containerscope.c(SettingsVM::class, false) as SettingsVM
		)
	}

}
