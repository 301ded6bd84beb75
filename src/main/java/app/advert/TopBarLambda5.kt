package app.advert

import j0.z_2
import l0.l_2

/**
 * Static Composable lambda showing the back icon, cached in [TopBarSingletons].
 *
 * @param composer The composer for this composition
 * @param changed Parameters to detect changes in this composition
 */
internal fun TopBarLambda5(composer: l0.j_2, changed: Int) {

    if ((changed and 0xb) != 2 || !composer.r()) {
        if (l_2.O()) {
            l_2.Z(
                -2033685998,
                changed,
                -1,
                "com.example.soundrecorder.ui.core.components.ComposableSingletons\$TopBarKt.lambda-5.<anonymous> (TopBar.kt:103)"
            )
        }

        // The body is the same as TopBarLambda2 but with key -2033685998. Mask 0xc leaves the null
        // and 0L positions unfilled.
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
