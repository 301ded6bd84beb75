/*
 * A single app-wide holder that exposes a shared selection state, starting as null.
 */
package app.selection

import l0.d1_2
import l0.s_2

object SelectionHolder {
    private val state = s_2.d<Set<SelectableItem>?> { null }
    fun getState(): d1_2<Set<SelectableItem>?> = state
}
