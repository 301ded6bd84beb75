/*
 * Reusable Jetpack Compose pieces for a settings screen: titled cards, selectable rows with a
 * check mark and a bounce, radio rows, switch rows, value rows, animated menu buttons, premium
 * plan tiles and a loading spinner. The caller owns all selection and checked state and passes it
 * in. Each component reports a tap only through its callback. The date-format and naming pickers
 * stack SelectableItemButton rows under a ConfigCardTitle, and each row previews the current time
 * or a file name in one style. Animations live in remembered Animatable values that are driven
 * from LaunchedEffect blocks.
 */
package app.settings.compose

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.media.buildRecordName
import app.media.currentDateName
import app.media.currentTimeMillisString
import app.media.currentTimeName
import app.media.formatJapan
import app.media.formatJapan24
import app.media.formatMonth
import app.media.formatMonth24
import app.media.formatUsa
import app.media.formatUsa24
import app.media.formatWorld
import app.media.formatWorld24
import com.welririx.soundrecorder.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The clip comes before the background, so the surface color fills only the rounded shape. The
 * vertical padding sits outside the clip, so the gap between cards stays transparent.
 */
@Composable
fun ConfigCard(cornerRadius: Dp, title: String, content: @Composable () -> Unit) = Column(
    modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 10.dp)
        .clip(RoundedCornerShape(cornerRadius))
        .background(MaterialTheme.colors.surface)
) {
    // The card lays out the title, then the caller's content, then a fixed 12 dp spacer that gives
    // the card its bottom margin.
    ConfigCardTitle(title)
    content()
    Spacer(Modifier.height(12.dp))
}

/**
 * This is the shared bold header for cards and rows, with 18 dp padding on every side.
 */
@Composable
fun ConfigCardTitle(text: String) = Text(
    text = text,
    modifier = Modifier.padding(18.dp),
    color = MaterialTheme.colors.onSurface,
    fontWeight = FontWeight.Bold,
    style = MaterialTheme.typography.subtitle1
)

/**
 * The card shape is built by hand here, not with ConfigCard. The chain padding, clip, background,
 * padding gives 8 dp outside the surface and 8 dp inside it. onClick receives the style number of
 * the tapped row.
 */
@Composable
fun DateFormatButton(cornerRadius: Dp, style: Int, is24Hour: Boolean, onClick: (style: Int) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .clip(RoundedCornerShape(cornerRadius))
            .background(MaterialTheme.colors.surface)
            .padding(vertical = 8.dp)
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The time is read once per composition, so all four previews show the same instant.
            // They only change when this Column recomposes, for example after style or is24Hour
            // changes.
            val now = System.currentTimeMillis()
            ConfigCardTitle(stringResource(R.string.date_format))
            // Styles are 1 to 4. Any other value leaves every row unselected. is24Hour switches
            // every row to the *24 formatters.
            SelectableItemButton(cornerRadius, style == 1, true, if (is24Hour) now.formatWorld24() else now.formatWorld(), onClick = { onClick(1) })
            SelectableItemButton(cornerRadius, style == 2, true, if (is24Hour) now.formatUsa24() else now.formatUsa(), onClick = { onClick(2) })
            SelectableItemButton(cornerRadius, style == 3, true, if (is24Hour) now.formatJapan24() else now.formatJapan(), onClick = { onClick(3) })
            SelectableItemButton(cornerRadius, style == 4, true, if (is24Hour) now.formatMonth24() else now.formatMonth(), onClick = { onClick(4) })
        }
    }
}

/**
 * When price is blank the composable emits nothing at all: no tile, no border and no animation
 * state.
 */
@Composable
fun PremiumButton(price: String, isMonthly: Boolean, selected: Boolean, onClick: () -> Unit) {
    if (price.isNotBlank()) {
        // LaunchedEffect keyed on Unit runs once, when the tile first enters composition. The
        // bounce plays on appearance, not on selection.
        val scale = remember { Animatable(1f) }
        var clickable by remember { mutableStateOf(true) }
        LaunchedEffect(Unit) {
            clickable = false
            launch {
                // Two sequential tweens take scale from 1 to 1.1 and back to 1, for 900 ms in
                // total.
                scale.animateTo(
                    targetValue = 1.1f,
                    animationSpec = tween(
                        durationMillis = 450, // 0.45 s
                        easing = FastOutSlowInEasing
                    )
                )
                scale.animateTo(
                    targetValue = 1f,
                    animationSpec = tween(
                        durationMillis = 450,
                        easing = FastOutSlowInEasing
                    )
                )
            }
            clickable = true
        }
        Box(
            Modifier
                .fillMaxWidth()
                .padding(8.dp)
                .scale(scale.value)
                .border(
                    1.dp,
                    if (selected) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface.copy(alpha = 0.4f),
                    RoundedCornerShape(20.dp)
                )
                .clip(RoundedCornerShape(20.dp))
                .clickable(enabled = clickable && !selected) { onClick() }
        ) {
            Column {
                Text(
                    text = stringResource(if (isMonthly) R.string.premium_monthly else R.string.premium_annually),
                    modifier = Modifier.padding(start = 12.dp, top = 16.dp),
                    color = MaterialTheme.colors.onSurface.copy(alpha = 0.4f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.body2
                )
                Text(
                    text = price,
                    modifier = Modifier.padding(12.dp),
                    color = MaterialTheme.colors.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.h6
                )
                // The third line fills the premium_price string with the price and the localized
                // month or year word, chosen by isMonthly.
                Text(
                    text = stringResource(R.string.premium_price, price, stringResource(if (isMonthly) R.string.premium_month else R.string.premium_year)),
                    modifier = Modifier.padding(start = 12.dp, top = 12.dp, bottom = 16.dp),
                    color = MaterialTheme.colors.onSurface.copy(alpha = 0.5f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.body2
                )
            }
            // The check sits in the Box's top-end corner, on top of the text column rather than
            // beside it.
            if (selected) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(8.dp)
                        .size(24.dp)
                        .align(Alignment.TopEnd),
                    tint = MaterialTheme.colors.primary
                )
            }
        }
    }
}

/**
 * This is a 120 dp tall placeholder that centers a thin spinner across the full width.
 */
@Composable
fun PremiumLoading() = Box(
    modifier = Modifier
        .fillMaxWidth()
        .height(120.dp)
        .padding(8.dp),
    contentAlignment = Alignment.Center
) {
    CircularProgressIndicator(strokeWidth = 1.dp)
}

/**
 * The effect is keyed on selected, so the bounce replays each time this row becomes selected. It
 * also plays on first composition if the row starts out selected.
 */
@Composable
fun SelectableItemButton(cornerRadius: Dp, selected: Boolean, checkAtEnd: Boolean = false, title: String, subtitle: String? = null, onClick: () -> Unit) {
    val scale = remember { Animatable(1f) }
    var clickable by remember { mutableStateOf(true) }
    LaunchedEffect(selected) {
        if (selected) {
            // Taps are disabled while the row bounces.
            clickable = false
            launch {
                scale.animateTo(
                    targetValue = 1.1f,
                    animationSpec = tween(
                        durationMillis = 450, // 0.45 s
                        easing = FastOutSlowInEasing
                    )
                )
                scale.animateTo(
                    targetValue = 1f,
                    animationSpec = tween(
                        durationMillis = 450,
                        easing = FastOutSlowInEasing
                    )
                )
                // This line runs only after both animateTo calls return in the same coroutine, so
                // taps come back roughly 900 ms after selection.
                clickable = true
            }
        }
    }
    // The padding sits outside the scaled area. Scale enlarges the border and content together.
    // The clip comes before clickable, so the ripple stays inside the rounded border.
    Column(Modifier
        .padding(8.dp)
        .scale(scale.value)
        .border(
            1.dp,
            if (selected) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface.copy(alpha = 0.4f),
            RoundedCornerShape(cornerRadius)
        )
        .clip(RoundedCornerShape(cornerRadius))
        .clickable(enabled = clickable) { onClick() }
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title is tinted primary when selected and 40 % onSurface otherwise, and it is
            // cut to one line with an ellipsis.
            Text(
                text = title,
                modifier = Modifier.padding(14.dp),
                color = if (selected) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface.copy(alpha = 0.4f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.subtitle1
            )
            // checkAtEnd only adds a spacer, which pushes the check icon to the far end. It does
            // not decide whether the item can be tapped.
            if (checkAtEnd) {
                Spacer(Modifier.weight(1f))
            }
            // The size is applied before the end padding, so the 4 dp comes out of the 24 dp box
            // and the check glyph draws narrower.
            if (selected) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .padding(end = 4.dp),
                    tint = MaterialTheme.colors.primary
                )
            }
        }
        // A subtitle is drawn only when one is given. It is indented under the title, fades from
        // 0.7 to 0.3 alpha when the row is not selected, and is capped at three lines.
        subtitle?.run {
                Text(
                    text = this,
                    modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 12.dp),
                    color = MaterialTheme.colors.onSurface.copy(alpha = if (selected) 0.7f else 0.3f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = MaterialTheme.typography.caption
                )
            }
    }
}

/**
 * The whole row is the tap target and reports value back to the caller. Because the RadioButton's
 * onClick is null, the radio itself takes no taps, and its state depends only on selected.
 */
@Composable
fun SettingRadioButton(text: String, value: Int, selected: Boolean, onClick: (value: Int) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(value) }
            .padding(horizontal = 42.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colors.onSurface,
            style = MaterialTheme.typography.subtitle1
        )
        // selectedColor and unselectedColor are set so the unselected ring uses onSurface rather
        // than the default color.
        RadioButton(
            selected = selected,
            onClick = null,
            colors = RadioButtonDefaults.colors(
                selectedColor = MaterialTheme.colors.primary,
                unselectedColor = MaterialTheme.colors.onSurface
            )
        )
    }
}

/**
 * This is a LazyColumn with 16 dp top padding that centers its items horizontally. The caller's
 * LazyListScope block supplies the items.
 */
@Composable
fun SettingsLazyColumn(content: LazyListScope.() -> Unit) = LazyColumn(
    modifier = Modifier.padding(top = 16.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
    content = content
)

/**
 * A tap only sets isClicked. The effect keyed on it then runs three child coroutines: an endless
 * scale pulse, a fade of alpha to 0, and a delayed onClick. The fade starts at 300 ms and ends at
 * 1050 ms.
 */
@Composable
fun SettingsMenuButton(modifier: Modifier = Modifier, cornerRadius: Dp, title: String, icon: ImageVector, showArrow: Boolean = false, onClick: () -> Unit) {
    val scale = remember { Animatable(1f) }
    val alpha = remember { Animatable(1f) }
    var isClicked by remember { mutableStateOf(false) }
    LaunchedEffect(isClicked) {
        if (isClicked) {
            launch {
                scale.animateTo(
                    targetValue = 1.1f,
                    // repeatMode Reverse makes it scale up and back down
                    animationSpec = infiniteRepeatable(
                        animation = tween(
                            durationMillis = 450, // 0.45 s
                            easing = FastOutSlowInEasing
                        ),
                        repeatMode = RepeatMode.Reverse
                    )
                )
            }
            launch {
                // After its 300 ms delay, the fade lowers both the background alpha and the icon
                // and title alpha over 750 ms.
                alpha.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(
                        delayMillis = 300,
                        durationMillis = 750,
                        easing = FastOutSlowInEasing
                    )
                )
                // snapTo interrupts the running pulse on scale, and both values jump back to 1.
                // Setting isClicked to false then changes the effect key, which cancels this
                // effect and any children still running.
                scale.snapTo(1f)
                alpha.snapTo(1f)
                isClicked = false
            }
            // onClick fires at 150 ms, while the pulse is running but before the fade begins.
            launch {
                delay(150)
                onClick.invoke()
            }
        }
    }
    // The background alpha follows the fade, so the surface vanishes together with the content.
    // Scale is last in the chain, so it only enlarges the inner content while the clipped surface
    // keeps its size.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .clip(RoundedCornerShape(cornerRadius))
            .clickable { isClicked = true }
            .background(MaterialTheme.colors.surface.copy(alpha = alpha.value))
            .padding(vertical = 18.dp)
            .scale(scale.value)
    ) {
        // weight(1f) lets the icon and title take the remaining width, which pushes the arrow to
        // the far end.
        Row(
            modifier = Modifier
                .weight(1f)
                .alpha(alpha.value)
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.padding(start = 16.dp),
                tint = MaterialTheme.colors.primary
            )
            Text(
                text = title,
                modifier = Modifier.padding(start = 12.dp),
                color = MaterialTheme.colors.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.subtitle1
            )
        }
        // The trailing arrow is drawn only when showArrow is true.
        if (showArrow) {
            Icon(
                imageVector = Icons.Rounded.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.padding(end = 16.dp),
                tint = MaterialTheme.colors.primary.copy(alpha = 0.5f)
            )
        }
    }
}

/**
 * Each row previews a file name in one naming style, followed by "." and format. It compares
 * selected against the keys "record", "date", "date_us" and "timestamp". Any other value leaves no
 * row checked.
 */
@Composable
fun SettingsNamingButton(cornerRadius: Dp, format: String, selected: String, onNamingClick: (style: String) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .clip(RoundedCornerShape(cornerRadius))
            .background(MaterialTheme.colors.surface)
            .padding(vertical = 8.dp)
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            ConfigCardTitle(stringResource(R.string.naming_style))
            // The "record" preview calls buildRecordName with the argument 1.
            SelectableItemButton(cornerRadius, selected == "record", true, "${buildRecordName(1)}.${format}", onClick = { onNamingClick("record") })
            SelectableItemButton(cornerRadius, selected == "date", true, "${currentDateName()}.${format}", onClick = { onNamingClick("date") })
            // The "date_us" key previews its name with currentTimeName, not currentDateName.
            SelectableItemButton(cornerRadius, selected == "date_us", true, "${currentTimeName()}.${format}", onClick = { onNamingClick("date_us") })
            SelectableItemButton(cornerRadius, selected == "timestamp", true, "${currentTimeMillisString()}.${format}", onClick = { onNamingClick("timestamp") })
        }
    }
}

@Composable
fun SettingsSwitchButton(cornerRadius: Dp, title: String, checked: Boolean, onClick: () -> Unit) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 8.dp)
        .clip(RoundedCornerShape(cornerRadius))
        // click without ripple
        .composed {
            // composed gives a composable scope, so remember can hold the interaction source
            // inside the modifier chain.
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onClick() }
        }
        .background(MaterialTheme.colors.surface)
        .padding(vertical = 8.dp),
    verticalAlignment = Alignment.CenterVertically
) {
    // The title takes its left space, the weighted spacer pushes the switch to the end, and the
    // switch keeps 32 dp of end padding.
    ConfigCardTitle(title)
    Spacer(Modifier.weight(1f))
    // The new checked value is ignored and only onClick is called. The caller must invert checked
    // and pass it back, or the switch will not move.
    Switch(
        checked = checked,
        onCheckedChange = { onClick() },
        modifier = Modifier.padding(end = 32.dp)
    )
}

/**
 * The Context is read from LocalContext during composition and handed to onClick on each tap, for
 * callers whose action needs one.
 */
@Composable
fun SettingsValueButton(cornerRadius: Dp, title: String, value: String, onClick: (context: Context) -> Unit) {
    val ctx = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .clip(RoundedCornerShape(cornerRadius))
            .clickable { onClick(ctx) }
            .background(MaterialTheme.colors.surface)
            .padding(vertical = 18.dp)
    ) {
        // The weight gives the title all width not used by the value, so the value text always
        // ends up at the right edge.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(start = 32.dp),
            color = MaterialTheme.colors.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.subtitle1
        )
        Text(
            text = value,
            modifier = Modifier.padding(end = 32.dp),
            color = MaterialTheme.colors.primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.subtitle1
        )
    }
}
