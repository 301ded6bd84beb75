package app.advert

import c0.p0_2
import c1.h0_2
import j0.c0_2
import l0.l_2

/**
 * Static Composable lambda showing the close icon, cached in [BottomSheetSingletons].
 *
 * @param composer The composer for this composition
 * @param changed Parameters to detect changes in this composition
 */
internal fun BottomSheetLambda2(composer: l0.j_2, changed: Int) {

    // Same rule as elsewhere: with changed = 2, composer.r() decides between drawing the icon and
    // composer.z().
    if ((changed and 0xb) != 2 || !composer.r()) {
        if (l_2.O()) {
            l_2.Z(
                -1967815066,
                changed,
                -1,
                "com.example.soundrecorder.ui.core.components.ComposableSingletons\$BottomSheetKt.lambda-2.<anonymous> (BottomSheet.kt:142)"
            )
        }

        // The trailing 0x4 sets only bit 2, the position of the null third argument. Every
        // supplied argument keeps its bit clear, so clear bit 2 if that argument gets a value.
        p0_2.b(
            e0.c_2.a(d0.a_2.a_3.a),
            "Close",
            null,
            h0_2.l(
                c0_2.a.a(composer, 0x00000008).p(),
                0.7f,
                0.0f,
                0.0f,
                0.0f,
                0x0000000e,
                null
            ),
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
