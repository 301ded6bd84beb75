package app.advert

import j0.z_2
import l0.l_2

/**
 * Static Composable lambda showing the deselect icon, cached in [TopBarSingletons].
 *
 * @param composer The composer for this composition
 * @param changed Parameters to detect changes in this composition
 */
internal fun TopBarLambda3(composer: l0.j_2, changed: Int) {

    if ((changed and 0xb) != 2 || !composer.r()) {
        if (l_2.O()) {
            l_2.Z(
                -1695407192,
                changed,
                -1,
                "com.example.soundrecorder.ui.core.components.ComposableSingletons\$TopBarKt.lambda-3.<anonymous> (TopBar.kt:76)"
            )
        }

        // Mask 0xc marks positions 2 and 3 as unfilled, so only the icon and "Deselect" are
        // supplied. This matches TopBarLambda2 apart from the icon.
        z_2.b(
            g0.h_2.a(d0.a_2.c_2.a),
            "Deselect",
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
