/*
 * Picks the slide-and-fade transition for the animated file-size text by comparing the new string
 * with the old one. Strings compare lexicographically, so "1.3 MB" replacing "1.2 MB" takes the
 * first branch because '3' > '2'.
 */
package app.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with

@OptIn(ExperimentalAnimationApi::class)
internal object ContentTransformSpec : (AnimatedContentTransitionScope<String>) -> ContentTransform by { anim ->
    with(anim) {
        // Each mapper receives the text's full height, so an offset of plus or minus that height
        // moves the text completely out of place; SizeTransform(clip = false) leaves it unclipped
        // while the size changes.
        if (targetState > initialState) {
            // New text slides in from below, old text slides out upwards
            slideInVertically(initialOffsetY = ForwardIntMapper)
                .plus(fadeIn())
                .with(slideOutVertically(targetOffsetY = NegateIntMapper)
                    .plus(fadeOut())) using SizeTransform(clip = false)
        } else {
            // New text slides in from above, old text slides out downwards
            slideInVertically(initialOffsetY = NegateIntMapperAlt)
                .plus(fadeIn())
                .with(slideOutVertically(targetOffsetY = ForwardIntMapperAlt)
                    .plus(fadeOut())) using SizeTransform(clip = false)
        }
    }
}
