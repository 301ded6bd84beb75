package app.advert

import l0.l_2

/**
 * Static Composable lambda without content, cached in [BottomSheetSingletons].
 *
 * @param composer The composer for this composition
 * @param changed Parameters to detect changes in this composition
 */
internal fun BottomSheetLambda1(composer: l0.j_2, changed: Int) {

    // (changed and 0xb) keeps bits 0, 1 and 3. Only a result of exactly 2 (for example changed = 2
    // or 6) lets composer.r() route to the else branch.
    if ((changed and 0xb) != 2 || !composer.r()) {
        if (l_2.O()) {
            l_2.Z(
                711120745,
                changed,
                -1,
                "com.example.soundrecorder.ui.core.components.ComposableSingletons\$BottomSheetKt.lambda-1.<anonymous> (BottomSheet.kt:75)"
            )
        }

        // This uses the same l_2.O() check as the start, so l_2.Y runs only when l_2.Z did.
        if (l_2.O()) {
            l_2.Y()
        }
    } else {
        composer.z()
    }
}
