/*
 * STAND-IN for the Play Store's in-app review (see README): the review library's own
 * FakeReviewManager, which completes every flow without showing anything. A build for Play
 * returns ReviewManagerFactory.create(context) here.
 */
package app.advert

import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager

internal fun newReviewManager(context: Context): ReviewManager = FakeReviewManager(context)
