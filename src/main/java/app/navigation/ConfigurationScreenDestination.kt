package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.settings.compose.ConfigurationScreen
import com.welririx.soundrecorder.ui.viewModels.SettingsVM

object ConfigurationScreenDestination : RouteDestination {
	private val route: String = "configuration_screen"
	private val routeName: String = k()

	override fun k(): String = route

	override fun a(): String = routeName

	@Composable
	override fun i8.a_2<Unit>.Content(dependenciesContainerBuilder: @Composable g8.a_2<Unit>.() -> Unit) {
		// The dependency container is created once and kept across recompositions
		val containerscope = remember { g8.b_2(this) }
		// Runs on every recomposition, outside remember, and before the lookups below, so they see
		// whatever the builder adds to the container.
		containerscope.apply { dependenciesContainerBuilder() }
		ConfigurationScreen(
			this.a(),
			containerscope.c(SettingsVM::class, false) as SettingsVM
		)
	}

}
