package app.advert

import j0.c0_2
import j0.z_2
import l0.l_2

/**
 * Static Composable lambda showing the tinted back icon, cached in [TopBarSingletons].
 *
 * @param composer The composer for this composition
 * @param changed Parameters to detect changes in this composition
 */
internal fun TopBarLambda7(composer: l0.j_2, changed: Int) {

    if ((changed and 0xb) != 2 || !composer.r()) {
        if (l_2.O()) {
            l_2.Z(
                686404167,
                changed,
                -1,
                "com.example.soundrecorder.ui.core.components.ComposableSingletons\$TopBarKt.lambda-7.<anonymous> (TopBar.kt:191)"
            )
        }



        // This matches the back icon in TopBarLambda5 except that its color comes from .i(). Since
        // position 3 is supplied, the mask is 0x4 rather than 0xc.
        z_2.b(
            g0.b_2.a(d0.a_2.c_2.a),
            "Back",
            null,
            c0_2.a.a(composer, 0x00000008).i(),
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
