package app.advert

import com.welririx.soundrecorder.R
import j0.o1_2
import l0.l_2

/**
 * Static Composable lambda showing the list title, cached in [TopBarSingletons].
 *
 * @param composer The composer for this composition
 * @param changed Parameters to detect changes in this composition
 */
internal fun TopBarLambda1(composer: l0.j_2, changed: Int) {

    if ((changed and 0xb) != 2 || !composer.r()) {
        if (l_2.O()) {
            l_2.Z(
                -1880833160,
                changed,
                -1,
                "com.example.soundrecorder.ui.core.components.ComposableSingletons\$TopBarKt.lambda-1.<anonymous> (TopBar.kt:51)"
            )
        }


        // The text comes from R.string.list and is read on every non-skipped call.
        val text: String = u1.c_2.a(
            R.string.list,
            composer,
            0x00000000
        )

        // The final mask 0xfffe clears only bit 0, matching text as the sole supplied argument.
        // Supplying another argument means clearing its bit too.
        o1_2.c(
            text,
            null,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            null,
            null,
            composer,
            0x00000000,
            0x00000000,
            0x0000fffe
        )


        if (l_2.O()) {
            l_2.Y()
        }
    } else {
        composer.z()
    }
}
