/*
 * Callback that calls setSelectionMenuOpen(menuOpen, false) and then runs the wrapped action, in
 * that order.
 */
package app.listplayer

import androidx.compose.runtime.MutableState

class DismissSelectionAndInvoke(private val action: () -> Unit, private val menuOpen: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {

        setSelectionMenuOpen(menuOpen, false)
        action()
    }
}
