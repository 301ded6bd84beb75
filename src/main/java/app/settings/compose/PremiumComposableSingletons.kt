/*
 * Holds two prebuilt callbacks, each created once when the object is initialized and returned by a
 * getter as the same instance on every read. Each one calls composer.z() instead of its body when
 * its masked flag check and composer.r() both allow a skip. Otherwise it brackets its calls with a
 * guarded l_2.Z and l_2.Y pair.
 */
package app.settings.compose

import c0.p0_2
import d0.a_2
import g0.h_2
import g0.t_2
import j0.c0_2
import j0.o1_2
import l0.j_2
import l0.l_2
import u.j0_2
import u.r0_2
import x0.g_2
import com.welririx.soundrecorder.R

object PremiumComposableSingletons {
    val closeIcon: Function2<j_2, Int, Unit>
        get() = closeButtonLambda

    val manageSubscript: Function3<r0_2, j_2, Int, Unit>
        get() = manageSubscriptLambda

    val closeButtonLambda: Function2<j_2, Int, Unit> = s0.c_2.c(-854441401, false, { composer: j_2, i: Int ->
        if ((i and 11) != 2 || !composer.r()) {
            // Z here and Y below are both guarded by l_2.O(), so they run as a pair around the
            // calls.
            if (l_2.O()) {
                l_2.Z(
                    -854441401,
                    i, -1,
                    "com.example.soundrecorder.ui.screens.settings.ComposableSingletons\$PremiumScreenKt.lambda-1.<anonymous> (PremiumScreen.kt:140)"
                )
            }
            p0_2.b(
                h_2.a(a_2.c_2.a),
                "Close", null,
                c0_2.a.a(composer, 8).i(),
                composer, 48, 4
            )
            if (l_2.O()) {
                l_2.Y()
            }
        } else {
            composer.z()
        }
    }) as Function2<j_2, Int, Unit>

    val manageSubscriptLambda: Function3<r0_2, j_2, Int, Unit> = s0.c_2.c(
        104439848, false, { _: r0_2, composer: j_2, i: Int ->
            if ((i and 81) != 16 || !composer.r()) {
                if (l_2.O()) {
                    l_2.Z(
                        104439848,
                        i, -1,
                        "com.example.soundrecorder.ui.screens.settings.ComposableSingletons\$PremiumScreenKt.lambda-2.<anonymous> (PremiumScreen.kt:194)"
                    )
                }
                // The label text comes from the manage_subscription string resource, looked up
                // through the current composer.
                o1_2.c(
                    u1.c_2.a(R.string.manage_subscription, composer, 0),
                    j0_2.i(g_2.l, l2.g_2.h(8f)),
                    0,0, null, null, null, 0, null, null,
                    0, 0, false, 0, null,
                    c0_2.a.c(composer, 8).n(),
                    composer, 48, 0, 32764,
                )

                p0_2.b(
                    t_2.a(a_2.c_2.a),
                    null, null,
                    c0_2.a.a(composer, 8).l(),
                    composer, 48, 4
                )
                if (l_2.O()) {
                    l_2.Y()
                }
            } else {
                composer.z()
            }
        }
    ) as Function3<r0_2, j_2, Int, Unit>
}
