package app.advert

import j0.z_2
import l0.l_2

/**
 * Static Composable lambda showing the back icon, cached in [TopBarSingletons].
 *
 * @param composer The composer for this composition
 * @param changed Parameters to detect changes in this composition
 */
internal fun TopBarLambda2(composer: l0.j_2, changed: Int) {

    if ((changed and 0xb) != 2 || !composer.r()) {
        if (l_2.O()) {
            l_2.Z(
                1156497559,
                changed,
                -1,
                "com.example.soundrecorder.ui.core.components.ComposableSingletons\$TopBarKt.lambda-2.<anonymous> (TopBar.kt:52)"
            )
        }

        // Mask 0xc sets bits 2 and 3, the null and 0L arguments left unfilled. The icon and "Back"
        // occupy positions 0 and 1, so their bits stay clear.
        z_2.b(
            g0.b_2.a(d0.a_2.c_2.a),
            "Back",
            null,
            0L,
            composer,
            0x00000030,
            0x0000000c
        )

        if (l_2.O()) {
            l_2.Y()
        }
    } else {
        composer.z()
    }
}
