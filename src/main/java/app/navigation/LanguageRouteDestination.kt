package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
	override fun i8.a_2<Unit>.Content(dependenciesContainerBuilder: @Composable g8.a_2<Unit>.() -> Unit) {
		// The dependency container is created once and kept across recompositions
		val containerscope = remember { g8.b_2(this) }
		containerscope.apply { dependenciesContainerBuilder() }
		languageRoute(
			this.a(),
			containerscope.c(SettingsVM::class, false) as SettingsVM
		)
	}

}
