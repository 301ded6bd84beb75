package app.listplayer

import androidx.compose.runtime.MutableState

/**
 * Closes the list menu before running the action, so the action sees it closed.
 */
class DismissAndInvoke2(private val action: () -> Unit, private val menuOpen: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {

        setListMenuOpen(menuOpen, false)
        action()
    }
}
