/*
 * Holds one prebuilt callback, created once and returned by settingsSpacer on every read. Its
 * first argument is ignored, and its only work is a single w0_2.a call sized with 16f.
 */
package app.settings.compose

import l0.j_2
import l0.l_2
import u.t0_2
import u.w0_2
import x0.g_2

object SettingsComposableSingletons {
    val settingsSpacer: Function3<v.h_2, j_2, Int, Unit>
        get() = settingsSpacerLambda

    val settingsSpacerLambda: Function3<v.h_2, j_2, Int, Unit> = s0.c_2.c(1344886417, false, { _: v.h_2, composer: j_2, i: Int ->
        if ((i and 81) != 16 || !composer.r()) {
            if (l_2.O()) {
                l_2.Z(
                    1344886417,
                    i, -1,
                    "com.example.soundrecorder.ui.screens.settings.ComposableSingletons\$SettingsScreenKt.lambda-1.<anonymous> (SettingsScreen.kt:138)"
                )
            }
            w0_2.a(t0_2.n(g_2.l, l2.g_2.h(16f)), composer, 6)
            if (l_2.O()) {
                l_2.Y()
            }
        } else {
            composer.z()
        }
    }) as Function3<v.h_2, j_2, Int, Unit>
}
