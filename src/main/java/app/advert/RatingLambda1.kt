/*
 * Renders the text label for a rating. It picks one string resource by the rating value, then
 * draws that text with a theme style, a weight, a fixed color and a modifier built from
 * l2.g_2.h(16). Unlike every other lambda in this package, it has no branch on changed and
 * composer.r(), so its body runs on every call.
 */
package app.advert

import c2.b0_2
import com.welririx.soundrecorder.R
import j0.c0_2
import j0.o1_2
import l0.l_2
import u.j0_2
import x1.g0_2

/**
 * Static Composable lambda showing the label of a rating, cached in [RatingSingletons].
 *
 * @param animatedContent The animated content scope for this composition
 * @param targetState The rating whose label is shown
 * @param composer The composer for this composition
 * @param changed Parameters to detect changes in this composition
 */
internal fun RatingLambda1(animatedContent: p.g_2, targetState: Int, composer: l0.j_2, changed: Int) {

    if (l_2.O()) {
        l_2.Z(
            194109144,
            changed,
            -1,
            "com.example.soundrecorder.ui.core.components.ComposableSingletons\$RatingKt.lambda-1.<anonymous> (Rating.kt:188)"
        )
    }


    // Declared without a value and assigned exactly once in whichever branch runs, so every path
    // through the chain below must set it.
    val text: String

    // Ratings 1 to 5 map to rate1 to rate5 in order; any other value, such as 0 or 6, falls
    // through to the innermost else and also gets rate3.
    if (targetState != 1) {
        if (targetState != 2) {
            if (targetState != 3) {
                if (targetState != 4) {
                    if (targetState != 5) {
                        // Each branch opens with composer.e under its own key and closes with
                        // composer.M after the lookup; a new branch keeps this pairing and uses a
                        // key distinct from the other five.
                        composer.e(1591243544)
                        text = u1.c_2.a(
                            R.string.rate3,
                            composer,
                            0x00000000
                        )

                        composer.M()
                    } else {
                        composer.e(1591243488)
                        text = u1.c_2.a(
                            R.string.rate5,
                            composer,
                            0x00000000
                        )

                        composer.M()
                    }
                } else {
                    composer.e(1591243435)
                    text = u1.c_2.a(
                        R.string.rate4,
                        composer,
                        0x00000000
                    )

                    composer.M()
                }
            } else {
                composer.e(1591243382)
                text = u1.c_2.a(
                    R.string.rate3,
                    composer,
                    0x00000000
                )

                composer.M()
            }
        } else {
            composer.e(1591243329)
            text = u1.c_2.a(
                R.string.rate2,
                composer,
                0x00000000
            )

            composer.M()
        }
    } else {
        composer.e(1591243276)
        text = u1.c_2.a(
            R.string.rate1,
            composer,
            0x00000000
        )

        composer.M()
    }
    // The style is read within this composition and passed as the sixteenth argument to o1_2.c
    // below; fontWeight goes in as the sixth.
    val style: g0_2 = c0_2.a.c(
        composer,
        0x00000008
    ).m()

    val fontWeight: b0_2 = b0_2.o.e()

    // lowRatingColor is used for every rating, not just low ones.
    val color = RatePrompts.lowRatingColor

    // Only text, modifier, color, fontWeight and style carry real values; the other arguments are
    // zero, null or false, and three fixed integers follow composer.
    o1_2.c(
        text,
        j0_2.i(
            x0.g_2.l,
            l2.g_2.h(16)
        ),
        color,
        0L,
        null,
        fontWeight,
        null,
        0L,
        null,
        null,
        0L,
        0,
        false,
        0,
        null,
        style,
        composer,
        197040,
        0,
        32728
    )


    if (l_2.O()) {
        l_2.Y()
    }
}
