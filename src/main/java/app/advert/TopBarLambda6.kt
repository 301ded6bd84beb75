package app.advert

import j0.c0_2
import l0.l_2

/**
 * Static Composable lambda showing the select-all icon, cached in [TopBarSingletons].
 *
 * @param composer The composer for this composition
 * @param changed Parameters to detect changes in this composition
 */
internal fun TopBarLambda6(composer: l0.j_2, changed: Int) {

    if ((changed and 0xb) != 2 || !composer.r()) {
        if (l_2.O()) {
            l_2.Z(
                260170337,
                changed,
                -1,
                "com.example.soundrecorder.ui.core.components.ComposableSingletons\$TopBarKt.lambda-6.<anonymous> (TopBar.kt:108)"
            )
        }

        // Mask 0x4, not 0xc, because the fourth argument carries a real color from
        // c0_2.a.a(...).p(). Only the null at position 2 stays marked.
        j0.z_2.b(
            g0.z_2.a(d0.a_2.c_2.a),
            "Select all",
            null,
            c0_2.a.a(composer, 0x00000008).p(),
            composer,
            0x00000030,
            0x00000004
        )

        if (l_2.O()) {
            l_2.Y()
        }
    } else {
        composer.z()
    }
}
