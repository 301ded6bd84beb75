package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.listplayer.ListRoute
import com.welririx.soundrecorder.ui.viewModels.ListVM
import com.welririx.soundrecorder.ui.viewModels.SettingsVM

object ListRouteDestination : RouteDestination {
	private val route: String = "list_route"
	private val routeName: String = k()

	override fun k(): String = route

	override fun a(): String = routeName

	@Composable
	override fun i8.a_2<Unit>.Content(dependenciesContainerBuilder: @Composable g8.a_2<Unit>.() -> Unit) {
		// The dependency container is created once and kept across recompositions
		val containerscope = remember { g8.b_2(this) }
		containerscope.apply { dependenciesContainerBuilder() }
		// Both lookups go to the same remembered container, after the builder above has run in
		// this composition.
		ListRoute(
			this.a(),
			containerscope.c(ListVM::class, false) as ListVM,
			containerscope.c(SettingsVM::class, false) as SettingsVM
		)
	}

}
