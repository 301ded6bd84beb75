/*
 * A single app-wide holder that exposes a shared app state, starting as null.
 */
package app.state

import q1.e_2
import q1.l_2

object StateHolder {
    private val state = e_2.a<AppState?> {
        null
    }

    fun getState(): l_2<AppState?> = state
}
