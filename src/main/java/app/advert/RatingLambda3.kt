package app.advert

import l0.l_2

/**
 * Static Composable lambda without content, cached in [RatingSingletons].
 *
 * @param composer The composer for this composition
 * @param changed Parameters to detect changes in this composition
 */
internal fun RatingLambda3(composer: l0.j_2, changed: Int) {

    // With changed = 2, composer.r() may route to composer.z(). Otherwise only the guarded trace
    // calls run, so nothing is drawn.
    if ((changed and 0xb) != 2 || !composer.r()) {
        if (l_2.O()) {
            l_2.Z(
                -737862536,
                changed,
                -1,
                "com.example.soundrecorder.ui.core.components.ComposableSingletons\$RatingKt.lambda-3.<anonymous> (Rating.kt:370)"
            )
        }

        if (l_2.O()) {
            l_2.Y()
        }
    } else {
        composer.z()
    }
}
