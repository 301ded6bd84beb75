package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.home.HomeScreen
import com.welririx.soundrecorder.ui.viewModels.MainVM
import com.welririx.soundrecorder.ui.viewModels.SettingsVM

object HomeScreenDestination : RouteDestination {
	private val route: String = "home_screen"
	private val routeName: String = k()

	override fun k(): String = route

	override fun a(): String = routeName

	@Composable
	override fun i8.a_2<Unit>.Content(dependenciesContainerBuilder: @Composable g8.a_2<Unit>.() -> Unit) {
		// The dependency container is created once and kept across recompositions
		val containerscope = remember { g8.b_2(this) }
		containerscope.apply { dependenciesContainerBuilder() }
		// Both view models come from the same remembered container; each cast throws
		// ClassCastException if c() returns a different type.
		HomeScreen(
			this.a(),
			containerscope.c(MainVM::class, false) as MainVM,
			containerscope.c(SettingsVM::class, false) as SettingsVM
		)
	}

}
