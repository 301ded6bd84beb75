package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.settings.compose.PremiumRoute
import com.welririx.soundrecorder.ui.viewModels.SettingsVM

object PremiumRouteDestination : RouteDestination {
	private val route: String = "premium_route"
	private val routeName: String = k()

	override fun k(): String = route

	override fun a(): String = routeName

	@Composable
	override fun i8.a_2<Unit>.Content(dependenciesContainerBuilder: @Composable g8.a_2<Unit>.() -> Unit) {
		// The dependency container is created once and kept across recompositions
		val containerscope = remember { g8.b_2(this) }
		// The builder is not inside remember, so it runs again on each recomposition against the
		// same container instance.
		containerscope.apply { dependenciesContainerBuilder() }
		PremiumRoute(
			this.a(),
			containerscope.c(SettingsVM::class, false) as SettingsVM
		)
	}

}
