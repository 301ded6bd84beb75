/*
 * Picks the title and message string resources and a scale for a rating prompt from a star count.
 * One or two stars lead to feedback texts and four or five to store texts. Any other count,
 * including 0 or 6, gets the middle texts.
 */
package app.advert

import androidx.compose.ui.graphics.Color

import com.welririx.soundrecorder.R

object RatePrompts {

    fun rateTitle(stars: Int) =
            when (stars) {
                in 1..2  -> R.string.rate_feedback_title
                in 4..5  -> R.string.rate_store_title
                else     -> R.string.rate3
            }

    fun rateMessage(stars: Int) =
            when (stars) {
                in 1..2  -> R.string.rate_feedback_message
                in 4..5  -> R.string.rate_store_message
                else     -> R.string.rate_ok_message
            }

    val lowRatingColor = Color(0xff1b1b1b)
    val highRatingColor = Color(0xfffcfcfc)

    /**
     * Scale rises with the rating, for example 1 star gives .05f and 5 give .7f; counts outside 1
     * to 5 get .33f, the same as 3.
     */
    fun ratingScale(stars: Int) =
            when (stars) {
                1    -> .05f
                2    -> .2f
                3    -> .33f
                4    -> .5f
                5    -> .7f
                else -> .33f
            }
}
