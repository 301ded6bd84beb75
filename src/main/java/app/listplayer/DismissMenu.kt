/*
 * Callback that only calls setSortMenuOpen with the held menu state and false.
 */
package app.listplayer

import androidx.compose.runtime.MutableState

class DismissMenu(private val menuOpen: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {

        setSortMenuOpen(menuOpen, false)
    }
}
