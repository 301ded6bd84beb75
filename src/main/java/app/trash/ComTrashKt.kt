/*
 * Builds the trash screen's composable pieces: a bar with restore and delete buttons, an info bar
 * with a trailing button, one list row per record, and a duration label. Every function takes a
 * composer and a changed bit field and opens with composer.o using its own key. Each lays out a
 * row through the same run of composer calls, and trashItem adds a nested column. Each ends by
 * handing composer.x() a lambda that calls the function again with changed or 1, so 0 becomes 1.
 * Button and icon contents come from ComTrashSingletons, and trashItem calls trashRecordDuration
 * for its second line.
 */
package app.trash

import android.content.Context

import androidx.compose.ui.platform.f0_2
import androidx.compose.ui.platform.x0_2

import app.listplayer.RecordCheckbox
import app.listplayer.RecordName
import app.media.formatDuration
import app.selection.SelectableRecord

import com.welririx.soundrecorder.data.model.Record

import g0.m_2

import j0.c0_2
import j0.y_2
import j0.z_2

import l0.e_2
import l0.h_2
import l0.j2_2
import l0.j_2
import l0.l_2
import l0.o1_2

import p1.x_2

import r.n_2

import r1.f_2

import u.d_2
import u.g_2
import u.j0_2
import u.q0_2
import u.r0_2
import u.s0_2
import u.t0_2
import u.w0_2

/**
 * Lays out a full-width row of two buttons, placed within scope through scope.a with
 * alignments.b(). There is no skip branch, so the whole body runs on every call. Both click
 * lambdas capture the context read once below and the same list.
 */
fun restoreDeleteButtons(
    scope: g_2,
    list: List<SelectableRecord>,
    onRestoreClick: (Context, List<SelectableRecord>) -> Unit,
    onDeleteClick: (Context, List<SelectableRecord>) -> Unit,
    composer: j_2,
    changed: Int,
) {
    // Restart group with unique tag
    val composer = composer.o(-575148508)

    // Z here and Y at the end sit behind the same l_2.O() test, so they run as a pair or not at
    // all; the key passed to Z equals the one given to composer.o.
    if (l_2.O()) {
        l_2.Z(
            -575148508,
            changed,
            -1,
            "com.welririx.soundrecorder.ui.screens.trash.RestoreDeleteButtons (ComTrash.kt:73)"
        )
    }

    // local values & state
    val context = composer.v(f0_2.g())
    // any returns false for an empty list, so both buttons are disabled then; with three entries
    // and one selected it is true, and both are enabled together.
    val anySelected = list.any { selection -> selection.isSelected }

    // modifier
    val modifierCompanion = x0.g_2.l
    val fullWidth = t0_2.m(modifierCompanion, 0.0f, 1, null)
    val theme = c0_2.a
    val background = r.g_2.d(fullWidth, theme.a(composer, 8).A(), null, 2, null)
    val alignments = x0.b_2.a
    val buttonGroupModifier = scope.a(background, alignments.b())

    // row container
    composer.e(693286680)
    val measurePolicy = q0_2.a(d_2.a.g(), alignments.l(), composer, 0)
    composer.e(-1323940314)
    val density = composer.v(x0_2.e())
    val layoutDirection = composer.v(x0_2.j())
    val viewConfiguration = composer.v(x0_2.o())
    val nodeCompanion = f_2.g
    val nodeFactory = nodeCompanion.a()
    val rowContent = x_2.a(buttonGroupModifier)
    // When composer.u() is not an e_2, h_2.c() runs before the node is built; the row, the info
    // bar and the item column all repeat this check.
    if (composer.u() !is e_2<*>) {
        h_2.c()
    }
    composer.q()
    // l() chooses between G, which receives the node factory, and E. Either way s() follows, then
    // the four j2_2.b writes, and only after h() is rowContent invoked; reordering these breaks
    // the nesting that the closing calls rely on.
    if (composer.l()) {
        composer.G(nodeFactory)
    } else {
        composer.E()
    }
    composer.s()
    // Each value read through composer.v is written with its matching nodeCompanion accessor:
    // measure policy with d(), density with b(), layout direction with c() and view configuration
    // with f().
    val updater = j2_2.a(composer)
    j2_2.b(updater, measurePolicy, nodeCompanion.d())
    j2_2.b(updater, density, nodeCompanion.b())
    j2_2.b(updater, layoutDirection, nodeCompanion.c())
    j2_2.b(updater, viewConfiguration, nodeCompanion.f())
    composer.h()
    rowContent(o1_2.a(o1_2.b(composer)), composer, 0)
    composer.e(2058660585)
    composer.e(-678309503)
    val rowScope = s0_2.a

    // container content: restore and delete buttons, enabled while any record is selected
    val buttonPadding = 8f
    // The restore and delete modifiers are built identically, with the same 1.0f through r0_2.b
    // and the same 8 padding through j0_2.i, so the buttons differ only in colors, callback and
    // content.
    val restoreModifier = j0_2.i(r0_2.b(rowScope, modifierCompanion, 1.0f, false, 2, null), l2.g_2.h(buttonPadding))
    val buttonColors = j0.d_2.a
    val restoreColors = buttonColors.a(theme.a(composer, 8).D(), 0L, 0L, 0L, composer, 32768, 14)
    val singletons = ComTrashSingletons
    // onRestoreClick gets the whole list, unselected entries included, so any filtering by
    // isSelected has to happen in the callback; the same holds for onDeleteClick.
    j0.f_2.a(
        { onRestoreClick(context, list) },
        restoreModifier,
        anySelected,
        null,
        restoreColors,
        null,
        null,
        null,
        null,
        singletons.restoreButtonContent,
        composer,
        805306368,
        488
    )
    // Delete takes its color from the theme's d(), the same accessor trashItem uses for its left
    // marker.
    j0.f_2.a(
        { onDeleteClick(context, list) },
        j0_2.i(r0_2.b(rowScope, modifierCompanion, 1.0f, false, 2, null), l2.g_2.h(buttonPadding)),
        anySelected,
        null,
        buttonColors.a(theme.a(composer, 8).d(), 0L, 0L, 0L, composer, 32768, 14),
        null,
        null,
        null,
        null,
        singletons.deleteButtonContent,
        composer,
        805306368,
        488
    )
    // These five calls mirror, in reverse, the e, e, q, e, e sequence that opened the row: four M
    // calls match the e calls and N matches q. A child group added inside needs its own matching
    // close before this point.
    composer.M()
    composer.M()
    composer.N()
    composer.M()
    composer.M()

    if (l_2.O()) {
        l_2.Y()
    }

    // Close restart group
    composer
        .x()
        ?.a { nextComposer, _ ->
            restoreDeleteButtons(
                scope = scope,
                list = list,
                onRestoreClick = onRestoreClick,
                onDeleteClick = onDeleteClick,
                composer = nextComposer,
                changed = changed or 1,
            )
        }
}

/**
 * Draws a clipped, padded full-width bar holding an info icon, the trash_info text passed through
 * r0_2.b with 1.0f, a thin divider, and a button with IconContent that calls onClick. Unlike
 * restoreDeleteButtons, it can skip its body.
 */
fun trashInfoBox(onClick: () -> Unit, composer: j_2, changed: Int) {
    var dirty = changed
    val composer = composer.o(867468996)
    // When the bits 0xe of changed are all zero, they are filled from composer.P(onClick): true
    // gives 4 and false gives 2. So changed 0 with P false gives dirty 2, and with P true gives
    // dirty 4; otherwise changed is used as is.
    if ((changed and 0xe) == 0) {
        dirty = (if (composer.P(onClick)) 4 else 2) or changed
    }
    // dirty and 0xb equals 2 only when the 2 bit is set and the 1 and 8 bits are clear. So dirty 2
    // skips through composer.z() if composer.r() is true, while dirty 4 gives 0 and always draws.
    if ((dirty and 0xb) == 2 && composer.r()) {
        composer.z()
    } else {
        if (l_2.O()) {
            l_2.Z(867468996, dirty, -1, "com.welririx.soundrecorder.ui.screens.trash.TrashInfoBox (ComTrash.kt:139)")
        }
        val modifierCompanion = x0.g_2.l
        val fullWidth = t0_2.m(modifierCompanion, 0.0f, 1, null)
        val spacing = 8f
        val clipped = z0.d_2.a(j0_2.i(fullWidth, l2.g_2.h(spacing)), z.g_2.c(l2.g_2.h(spacing)))
        val theme = c0_2.a
        val boxModifier = j0_2.k(
            r.g_2.d(clipped, theme.a(composer, 8).A(), null, 2, null),
            0.0f,
            l2.g_2.h(spacing),
            1,
            null
        )
        val verticalAlignment = x0.b_2.a.i()

        // container group
        composer.e(693286680)
        val measurePolicy = q0_2.a(d_2.a.g(), verticalAlignment, composer, 48)
        composer.e(-1323940314)
        val density = composer.v(x0_2.e())
        val layoutDirection = composer.v(x0_2.j())
        val viewConfiguration = composer.v(x0_2.o())
        val nodeCompanion = f_2.g
        val nodeFactory = nodeCompanion.a()
        val rowContent = x_2.a(boxModifier)
        if (composer.u() !is e_2<*>) {
            h_2.c()
        }
        composer.q()
        if (composer.l()) {
            composer.G(nodeFactory)
        } else {
            composer.E()
        }
        composer.s()
        val updater = j2_2.a(composer)
        j2_2.b(updater, measurePolicy, nodeCompanion.d())
        j2_2.b(updater, density, nodeCompanion.b())
        j2_2.b(updater, layoutDirection, nodeCompanion.c())
        j2_2.b(updater, viewConfiguration, nodeCompanion.f())
        composer.h()
        rowContent(o1_2.a(o1_2.b(composer)), composer, 0)
        composer.e(2058660585)
        composer.e(-678309503)
        val rowScope = s0_2.a

        val infoIcon = m_2.a(d0.a_2.c_2.a)
        val iconTint = theme.a(composer, 8).E()
        z_2.b(infoIcon, null, j0_2.i(modifierCompanion, l2.g_2.h(spacing)), iconTint, composer, 432, 0)
        val infoText = u1.c_2.a(com.welririx.soundrecorder.R.string.trash_info, composer, 0)
        val textStyle = theme.c(composer, 8).k()
        val textColor = theme.a(composer, 8).p()
        val textModifier = r0_2.b(rowScope, modifierCompanion, 1.0f, false, 2, null)
        j0.o1_2.c(
            infoText, textModifier, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
            textStyle, composer, 0, 0, 32760
        )
        // vertical divider between the text and the button
        w0_2.a(
            r.g_2.d(
                t0_2.B(t0_2.n(modifierCompanion, l2.g_2.h(45f)), l2.g_2.h(1f)),
                theme.a(composer, 8).r(),
                null,
                2,
                null
            ),
            composer,
            0
        )

        // remembered click handler, recreated when onClick changes
        composer.e(1157296644)
        // The handler is rebuilt only when composer.P reports onClick, or when the slot read by
        // composer.f() equals j_2.a.a(). The new lambda is stored with composer.I so that later
        // passes reuse it; keep the e before this block and the M after it.
        val onClickChanged = composer.P(onClick)
        var clickHandler: Any? = composer.f()
        if (onClickChanged || clickHandler == j_2.a.a()) {
            clickHandler = { onClick() }
            composer.I(clickHandler)
        }
        composer.M()
        // The unchecked cast relies on the slot holding the () -> Unit stored above, on this pass
        // or an earlier one.
        @Suppress("UNCHECKED_CAST")
        y_2.a(
            clickHandler as () -> Unit,
            null,
            false,
            null,
            null,
            ComTrashSingletons.iconContent,
            composer,
            196608,
            30
        )
        composer.M()
        composer.M()
        composer.N()
        composer.M()
        composer.M()
        if (l_2.O()) {
            l_2.Y()
        }
    }

    // Close restart group
    composer
        .x()
        ?.a { nextComposer, _ ->
            trashInfoBox(onClick, nextComposer, changed or 1)
        }
}

/**
 * Draws one clickable record row: a colored marker 5 wide and 50 tall, a column with the record
 * name, a 4-unit gap and the duration, then a checkbox. There is no skip branch, and index is only
 * forwarded to onCheck.
 */
fun trashItem(
    cornerRadius: Float,
    item: SelectableRecord,
    index: Int,
    onClick: (Context, Record) -> Unit,
    onCheck: (Boolean, Int) -> Unit,
    composer: j_2,
    changed: Int,
) {
    val composer = composer.o(-1176231524)
    if (l_2.O()) {
        l_2.Z(-1176231524, changed, -1, "com.welririx.soundrecorder.ui.screens.trash.TrashItem (ComTrash.kt:29)")
    }
    val context = composer.v(f0_2.g())
    val modifierCompanion = x0.g_2.l
    val clipped = z0.d_2.a(
        j0_2.i(t0_2.m(modifierCompanion, 0.0f, 1, null), l2.g_2.h(8f)),
        z.g_2.c(cornerRadius)
    )
    val theme = c0_2.a
    // The click lambda hands onClick the context and item.record, not the SelectableRecord, so the
    // receiver never sees the selection flag.
    val itemModifier = n_2.e(
        r.g_2.d(clipped, theme.a(composer, 8).A(), null, 2, null),
        false,
        null,
        null,
        { onClick(context, item.record) },
        7,
        null
    )
    val alignments = x0.b_2.a
    val verticalAlignment = alignments.i()

    // row container
    composer.e(693286680)
    val arrangement = d_2.a
    val measurePolicy = q0_2.a(arrangement.g(), verticalAlignment, composer, 48)
    composer.e(-1323940314)
    val density = composer.v(x0_2.e())
    val layoutDirection = composer.v(x0_2.j())
    val viewConfiguration = composer.v(x0_2.o())
    val nodeCompanion = f_2.g
    val nodeFactory = nodeCompanion.a()
    val rowContent = x_2.a(itemModifier)
    if (composer.u() !is e_2<*>) {
        h_2.c()
    }
    composer.q()
    if (composer.l()) {
        composer.G(nodeFactory)
    } else {
        composer.E()
    }
    composer.s()
    val updater = j2_2.a(composer)
    j2_2.b(updater, measurePolicy, nodeCompanion.d())
    j2_2.b(updater, density, nodeCompanion.b())
    j2_2.b(updater, layoutDirection, nodeCompanion.c())
    j2_2.b(updater, viewConfiguration, nodeCompanion.f())
    composer.h()
    rowContent(o1_2.a(o1_2.b(composer)), composer, 0)
    composer.e(2058660585)
    composer.e(-678309503)
    val rowScope = s0_2.a

    // colored marker on the left edge
    val markerWidth = 5f
    u.f_2.a(
        r.g_2.d(
            z0.d_2.a(
                t0_2.n(t0_2.B(modifierCompanion, l2.g_2.h(markerWidth)), l2.g_2.h(50f)),
                z.g_2.e(0.0f, l2.g_2.h(markerWidth), l2.g_2.h(markerWidth), 0.0f, 9, null)
            ),
            theme.a(composer, 8).d(),
            null,
            2,
            null
        ),
        composer,
        0
    )
    val columnModifier = j0_2.i(r0_2.b(rowScope, modifierCompanion, 1.0f, false, 2, null), l2.g_2.h(12f))

    // column with name and duration
    composer.e(-483455358)
    // A column is opened inside the row with the same node-building steps as the row, but with its
    // own measure policy from u.l_2.a and the keys -483455358 and -1163856341.
    val columnMeasurePolicy = u.l_2.a(arrangement.h(), alignments.k(), composer, 0)
    composer.e(-1323940314)
    val columnDensity = composer.v(x0_2.e())
    val columnLayoutDirection = composer.v(x0_2.j())
    val columnViewConfiguration = composer.v(x0_2.o())
    val columnNodeFactory = nodeCompanion.a()
    val columnContent = x_2.a(columnModifier)
    if (composer.u() !is e_2<*>) {
        h_2.c()
    }
    composer.q()
    if (composer.l()) {
        composer.G(columnNodeFactory)
    } else {
        composer.E()
    }
    composer.s()
    val columnUpdater = j2_2.a(composer)
    j2_2.b(columnUpdater, columnMeasurePolicy, nodeCompanion.d())
    j2_2.b(columnUpdater, columnDensity, nodeCompanion.b())
    j2_2.b(columnUpdater, columnLayoutDirection, nodeCompanion.c())
    j2_2.b(columnUpdater, columnViewConfiguration, nodeCompanion.f())
    composer.h()
    columnContent(o1_2.a(o1_2.b(composer)), composer, 0)
    composer.e(2058660585)
    composer.e(-1163856341)
    RecordName(item.record.name, composer, 0)
    w0_2.a(t0_2.n(modifierCompanion, l2.g_2.h(4f)), composer, 6)
    trashRecordDuration(item.record.duration, composer, 0)
    // These close only the column, so RecordCheckbox below sits in the row beside it. Its lambda
    // ignores the Boolean it is given and sends onCheck the negation of item.isSelected, so an
    // unselected item at index 3 yields onCheck(true, 3).
    composer.M()
    composer.M()
    composer.N()
    composer.M()
    composer.M()

    // checkbox toggles the current selection state
    RecordCheckbox(item.isSelected, { _: Boolean -> onCheck(!item.isSelected, index) }, composer, 0)
    composer.M()
    composer.M()
    composer.N()
    composer.M()
    composer.M()
    if (l_2.O()) {
        l_2.Y()
    }

    // Close restart group
    composer
        .x()
        ?.a { nextComposer, _ ->
            trashItem(cornerRadius, item, index, onClick, onCheck, nextComposer, changed or 1)
        }
}

/**
 * Divides the millisecond duration by 1000 with Long integer division before formatDuration, so
 * 2500 becomes 2 and 999 becomes 0. The dirty bits come from composer.j(duration): true gives 4
 * and forces drawing, while false gives 2 and allows skipping.
 */
fun trashRecordDuration(duration: Long, composer: j_2, changed: Int) {
    val composer = composer.o(1529686934)
    val dirty = if ((changed and 0xe) == 0) (if (composer.j(duration)) 4 else 2) or changed else changed
    if ((dirty and 0xb) == 2 && composer.r()) {
        composer.z()
    } else {
        if (l_2.O()) {
            l_2.Z(
                1529686934,
                changed,
                -1,
                "com.welririx.soundrecorder.ui.screens.trash.TrashRecordDuration (ComTrash.kt:179)"
            )
        }

        // duration is given in milliseconds, formatted in seconds
        val durationText = formatDuration(duration / 1000)
        val theme = c0_2.a
        val textStyle = theme.c(composer, 8).b()
        val textColor = theme.a(composer, 8).p()

        // container group
        j0.o1_2.c(
            durationText,
            j0_2.m(x0.g_2.l, 0.0f, 0.0f, 0.0f, l2.g_2.h(8f), 7, null),
            textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
            textStyle, composer, 48, 0, 32760
        )
        if (l_2.O()) {
            l_2.Y()
        }
    }

    // Close restart group
    composer
        .x()
        ?.a { nextComposer, _ ->
            trashRecordDuration(duration, nextComposer, changed or 1)
        }
}
