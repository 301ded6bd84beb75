package app.advert

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/** Asks Play for its review sheet once each time this enters composition. */
@Composable
fun launchInAppReview() {
    val activity = LocalActivity.current ?: return
    LaunchedEffect(Unit) {
        val manager = newReviewManager(activity)
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) manager.launchReviewFlow(activity, task.result)
        }
    }
}
