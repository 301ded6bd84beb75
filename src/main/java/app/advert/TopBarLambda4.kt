package app.advert

import com.welririx.soundrecorder.R
import j0.o1_2
import l0.l_2

/**
 * Static Composable lambda showing the trash title, cached in [TopBarSingletons].
 *
 * @param composer The composer for this composition
 * @param changed Parameters to detect changes in this composition
 */
internal fun TopBarLambda4(composer: l0.j_2, changed: Int) {

    if ((changed and 0xb) != 2 || !composer.r()) {
        if (l_2.O()) {
            l_2.Z(
                -379578445,
                changed,
                -1,
                "com.example.soundrecorder.ui.core.components.ComposableSingletons\$TopBarKt.lambda-4.<anonymous> (TopBar.kt:101)"
            )
        }



        val text: String = u1.c_2.a(
            R.string.trash,
            composer,
            0x00000000
        )

        // 0xfffe leaves only bit 0 clear because text is the only supplied argument. Adding a
        // modifier or color here requires clearing bit 1 or 2.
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
