package app.advert

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welririx.soundrecorder.R
import kotlin.math.roundToInt

private val rateLabels = intArrayOf(R.string.rate1, R.string.rate2, R.string.rate3, R.string.rate4, R.string.rate5)

/**
 * The rating sheet: a 1-5 slider. OK with 1-2 stars calls onLowRating (feedback mail), with 4-5
 * onHighRating (store review), with 3 onMidRating; cancel calls onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rateDialog(onMidRating: () -> Unit, onDismiss: () -> Unit, onHighRating: (Int) -> Unit, onLowRating: (Int) -> Unit) {
    val state = remember { SliderState(3f, 3, 1f..5f) }
    val stars = state.value.roundToInt()
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(16.dp))
        showDialogTitle(text = stringResource(RatePrompts.rateTitle(stars)))
        showDialogMessage(text = stringResource(RatePrompts.rateMessage(stars)))
        AnimatedContent(targetState = stars, label = "rating") {
            Text(
                stringResource(rateLabels[it - 1]), Modifier.padding(16.dp), color = RatePrompts.lowRatingColor,
                fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium
            )
        }
        Slider(state, { state.value = it }, Modifier.padding(horizontal = 16.dp), thumb = {
            Box(
                Modifier.size(50.dp).border(3.dp, RatePrompts.highRatingColor, RoundedCornerShape(18.dp)),
                contentAlignment = Alignment.Center
            ) {
                Spacer(Modifier.clip(CircleShape).size(10.dp).background(RatePrompts.lowRatingColor))
            }
        })
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            ShowDialogButton(btnTextId = R.string.btn_cancel, icon = Icons.Rounded.Close, isSubmit = false, onClick = onDismiss)
            ShowDialogButton(btnTextId = R.string.btn_ok, icon = Icons.Rounded.Check, isSubmit = true, onClick = {
                when (stars) {
                    in 1..2 -> onLowRating(stars)
                    in 4..5 -> onHighRating(stars)
                    else -> onMidRating()
                }
            })
        }
        Spacer(Modifier.height(16.dp))
    }
}
