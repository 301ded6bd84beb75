/*
 * Holds the three content lambdas that ComTrashKt passes to its buttons: the restore label, the
 * delete label and the info bar's icon. Each property wraps one object through s0.c_2.c with a
 * fixed key and false, then casts the result to that object's function type. Each object's invoke
 * forwards to one draw method. That method either skips through composer.z() or draws an icon,
 * followed by a resource string for the two labels.
 */
package app.trash

import g0.x_2

import j0.c0_2
import j0.o1_2
import j0.z_2

import l0.j_2
import l0.l_2

import u.j0_2
import u.r0_2

import x0.g_2

/**
 * The suppression covers the three casts below, which hold only if s0.c_2.c returns a function of
 * the cast type.
 */
@Suppress("UNCHECKED_CAST")
object ComTrashSingletons {
    /**
     * Each key passed to s0.c_2.c matches the key in its draw method's l_2.Z call; 403751248 pairs
     * with drawRestoreLabel.
     */
    val restoreButtonContent: (r0_2, j_2, Int) -> Unit =
        s0.c_2.c(403751248, false, RestoreButtonContent) as (r0_2, j_2, Int) -> Unit
    val deleteButtonContent: (r0_2, j_2, Int) -> Unit =
        s0.c_2.c(-1695299207, false, DeleteButtonContent) as (r0_2, j_2, Int) -> Unit
    val iconContent: (j_2, Int) -> Unit =
        s0.c_2.c(478520355, false, IconContent) as (j_2, Int) -> Unit

    object RestoreButtonContent : (r0_2, j_2, Int) -> Unit {
        override fun invoke(scope: r0_2, composer: j_2, changed: Int) {
            drawRestoreLabel(scope, composer, changed)
        }

        fun drawRestoreLabel(scope: r0_2, composer: j_2, changed: Int) {
            // 0x51 keeps the 1, 16 and 64 bits of changed, and the draw can be skipped only when
            // just 16 remains. changed 16 skips if composer.r() is true, while changed 17 gives 17
            // and draws.
            if ((changed and 0x51) == 16 && composer.r()) {
                composer.z()
            } else {
                if (l_2.O()) {
                    l_2.Z(
                        403751248,
                        changed,
                        -1,
                        "com.welririx.soundrecorder.ui.screens.trash.ComposableSingletons\$ComTrashKt.lambda-1.<anonymous> (ComTrash.kt:101)"
                    )
                }
                val restoreIcon = x_2.a(d0.a_2.c_2.a)
                val theme = c0_2.a
                // The literal "Restore" goes with the icon, while the visible label comes from
                // R.string.restore; the icon is tinted with the theme's q().
                z_2.b(restoreIcon, "Restore", null, theme.a(composer, 8).q(), composer, 48, 4)
                val label = u1.c_2.a(com.welririx.soundrecorder.R.string.restore, composer, 0)
                val textColor = theme.a(composer, 8).p()
                val textStyle = theme.c(composer, 8).k()
                o1_2.c(
                    label,
                    j0_2.k(g_2.l, l2.g_2.h(8f), 0.0f, 2, null),
                    textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                    textStyle, composer, 48, 0, 32760
                )
                if (l_2.O()) {
                    l_2.Y()
                }
            }
        }
    }

    object DeleteButtonContent : (r0_2, j_2, Int) -> Unit {
        override fun invoke(scope: r0_2, composer: j_2, changed: Int) {
            drawDeleteLabel(scope, composer, changed)
        }

        /**
         * Works like drawRestoreLabel except for the icon builder g0.j_2.a, the literal "Delete"
         * and the string R.string.delete.
         */
        fun drawDeleteLabel(scope: r0_2, composer: j_2, changed: Int) {
            // Skip when nothing changed and the composer allows skipping
            if ((changed and 0x51) == 16 && composer.r()) {
                composer.z()
            } else {
                if (l_2.O()) {
                    l_2.Z(
                        -1695299207,
                        changed,
                        -1,
                        "com.welririx.soundrecorder.ui.screens.trash.ComposableSingletons\$ComTrashKt.lambda-2.<anonymous> (ComTrash.kt:122)"
                    )
                }

                val deleteIcon = g0.j_2.a(d0.a_2.c_2.a)
                val theme = c0_2.a
                z_2.b(deleteIcon, "Delete", null, theme.a(composer, 8).q(), composer, 48, 4)

                val label = u1.c_2.a(com.welririx.soundrecorder.R.string.delete, composer, 0)
                val textColor = theme.a(composer, 8).p()
                val textStyle = theme.c(composer, 8).k()
                o1_2.c(
                    label,
                    j0_2.k(g_2.l, l2.g_2.h(8f), 0.0f, 2, null),
                    textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                    textStyle, composer, 48, 0, 32760
                )
                if (l_2.O()) {
                    l_2.Y()
                }
            }
        }
    }

    object IconContent : (j_2, Int) -> Unit {
        override fun invoke(composer: j_2, changed: Int) {
            drawIcon(composer, changed)
        }

        fun drawIcon(composer: j_2, changed: Int) {
            // This lambda takes no scope, so the mask is 0xb: changed 2 skips when composer.r() is
            // true, while changed 3 gives 3 and draws.
            if ((changed and 0xb) == 2 && composer.r()) {
                composer.z()
            } else {
                if (l_2.O()) {
                    l_2.Z(
                        478520355,
                        changed,
                        -1,
                        "com.welririx.soundrecorder.ui.screens.trash.ComposableSingletons\$ComTrashKt.lambda-3.<anonymous> (ComTrash.kt:172)"
                    )
                }
                z_2.b(e0.a_2.a(d0.a_2.a_3.a), "", null, c0_2.a.a(composer, 8).p(), composer, 48, 4)
                if (l_2.O()) {
                    l_2.Y()
                }
            }
        }
    }
}
