/*
 * Builds the entries of a sort dropdown, with one MenuItem per option, each carrying a selection
 * icon and a click handler. The content lambda loops over options and, for each index, wraps a
 * SortOptionItem in a composable lambda. It also remembers a SortOptionClick keyed by onSelected,
 * index and menuOpen. Clicking an entry reports its index to onSelected and then calls
 * setSortMenuOpen with false.
 */
package app.listplayer

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * selectedIndex is compared with each entry's index to decide which entry is drawn as chosen.
 */
class SortMenuContent(
    private val options: List<Int>,
    private val onSelected: Function1<Int, Unit>,
    private val menuOpen: MutableState<Boolean>,
    private val menuFlags: Int,
    private val selectedIndex: Int
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(dropdownMenu: ColumnScope, composer: Composer, changed: Int) {
        if (((changed and 0x51) != 16) || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1140818881,
                    changed,
                    -1,
                    "com.example.soundrecorder.ui.screens.list.ListMenuSort.<anonymous>.<anonymous> (ComList.kt:488)"
                )
            }
            // Entries follow list order, and the index rather than the option value is what gets
            // reported and compared, so duplicate option values still give distinct entries.
            options.forEachIndexed { index, option ->
                val icon = g0.f0_2.a(d0.a_2.c_2.a)
                val selectionIcon = composableLambda(
                    composer,
                    1870620970,
                    true,
                    SortOptionItem(
                        option,
                        selectedIndex,
                        index
                    )
                )
                // Click handler is remembered and rebuilt only when one of its keys changes
                composer.startReplaceableGroup(1618982084)
                // The non-short-circuit or runs all three changed calls on every pass so each key
                // is stored; with ||, a true first result would skip recording the later keys.
                val keysChanged = composer.changed(onSelected) or
                    composer.changed(index as Any) or
                    composer.changed(menuOpen)
                // On first composition rememberedValue returns Composer.Empty, which forces a
                // handler to be built and stored.
                var onClick = composer.rememberedValue()
                if (keysChanged || onClick === Composer.Empty) {
                    onClick = SortOptionClick(onSelected, index, menuOpen)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                // The remembered value is typed Any, so it is cast back to a no-argument function
                // for MenuItem.
                @Suppress("UNCHECKED_CAST")
                MenuItem(
                    option,
                    icon,
                    selectionIcon,
                    onClick as () -> Unit,
                    composer,
                    384,
                    0
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Reports the clicked index first and only then calls setSortMenuOpen with false.
     */
    class SortOptionClick(
        private val onSelected: Function1<Int, Unit>,
        private val index: Int,
        private val menuOpen: MutableState<Boolean>
    ) : Function0<Unit> {
        override fun invoke() {

            onSelected(index)
            setSortMenuOpen(menuOpen, false)
        }
    }

    /**
     * Draws DoubleIcons for one entry, whose second argument is true only where index equals
     * selectedIndex; for example, selectedIndex 1 marks only the second option.
     */
    class SortOptionItem(
        private val option: Int,
        private val selectedIndex: Int,
        private val index: Int
    ) : Function2<Composer, Int, Unit> {
        override fun invoke(composer: Composer, changed: Int) {
            if (((changed and 0xB) != 2) || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1870620970,
                        changed,
                        -1,
                        "com.example.soundrecorder.ui.screens.list.ListMenuSort.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ComList.kt:493)"
                    )
                }
                DoubleIcons(
                    option,
                    selectedIndex == index,
                    index,
                    composer,
                    0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
