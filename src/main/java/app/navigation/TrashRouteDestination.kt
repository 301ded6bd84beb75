/*
 * Compose Destinations entry for the trash screen, under the fixed route "trash_route", which
 * takes no arguments.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.scope.DestinationScope
import app.trash.TrashRoute
import com.welririx.soundrecorder.ui.viewModels.TrashVM

object TrashRouteDestination : RouteDestination {
	override val baseRoute: String = "trash_route"
	override val route: String = baseRoute

	/**
	 * Fills the remembered container through the caller's builder on each composition. It then
	 * requires a TrashVM from the container, so the builder has to supply one. navController is
	 * cast to NavHostController before TrashRoute is shown.
	 */
	@Composable
	override fun DestinationScope<Unit>.Content(dependenciesContainerBuilder: @Composable DependenciesContainerBuilder<Unit>.() -> Unit) {
		// The dependency container is created once and kept across recompositions
		val dependencyContainer = remember { DestinationDependenciesContainer(this) }
		dependencyContainer.apply { dependenciesContainerBuilder() }
		TrashRoute(
			navController as NavHostController,
			dependencyContainer.require<TrashVM>()
		)
	}

}
