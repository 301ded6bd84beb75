package app.media

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalView
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.BottomSheetValue
import java.util.Locale

/**
 * The SDK check runs once, when this file's class is first loaded.
 */
private val sdk33 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

fun isTiramisuOrLater(): Boolean {
  return sdk33
}

/**
 * Returns how dark [color] is, from 0.0 (light) to 1.0 (dark), using weighted red, green and blue channels.
 */
private fun darkness(color: Int): Double {
  // Transparent counts as fully light (0.0).
  if (color == Color.BLACK) return 1.0
  if (color == Color.WHITE || color == Color.TRANSPARENT) return 0.0
  // The weights sum to 1.0. For example, pure red gives 1 - 0.259 = 0.741.
  return 1 - (Color.red(color) * 0.259 + Color.green(color) * 0.667 + Color.blue(color) * 0.074) / 255
}

/**
 * Returns if the darkness of this color from [darkness] is above 0.4
 */
fun Int.isDarkColor(): Boolean {
  return darkness(this) > 0.4
}

/**
 * Lays the content out with its width and height swapped, keeping it centered.
 */
fun Modifier.swapWidthAndHeight(): Modifier {
  return layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // Width and height are swapped. A 100x40 child yields a 40x100 layout and is placed at x =
    // -30, y = 30, so it stays centred.
    layout(placeable.height, placeable.width) {
      placeable.place(
        x = -(placeable.width / 2 - placeable.height / 2),
        y = -(placeable.height / 2 - placeable.width / 2)
      )
    }
  }
}

/**
 * Returns if application theme is dark
 */
fun isDarkTheme(context: Context): Boolean {
  return when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
    Configuration.UI_MODE_NIGHT_YES -> true
    else -> false
  }
}

/**
 * Rounds a float value to specific number of decimal places
 */
fun Float.roundToDecimals(decimals: Int): Double {
  return try {
    String.format(Locale.ROOT, "%.${decimals}f", this).toDouble()
  } catch (e: NumberFormatException) {
    this.toInt().toDouble()
  }
}

/**
 * Sets the view's keep-screen-on flag to [screenOn] and clears it when leaving the composition.
 */
@Composable
fun KeepScreenOn(screenOn: Boolean) {
  val view = LocalView.current
  // The effect is keyed on Unit, so a later change of screenOn is not applied while this stays in
  // composition.
  DisposableEffect(Unit) {
    view.keepScreenOn = screenOn
    KeepScreenOnEffect(view)
  }
}

private class KeepScreenOnEffect(private val view: View) : DisposableEffectResult {
  override fun dispose() {
    view.keepScreenOn = false
  }
}

/**
 * Unwraps ContextWrapper layers and throws if no Activity is found. findComponentActivity returns
 * null in that case instead.
 */
tailrec fun Context.findActivity(): Activity = when (this) {
  is Activity -> this
  is ContextWrapper -> baseContext.findActivity()
  else -> throw IllegalStateException("")
}

fun Context.findComponentActivity(): ComponentActivity? = when (this) {
  is ComponentActivity -> this
  is ContextWrapper -> baseContext.findComponentActivity()
  else -> null
}


/**
 * Returns a value, between 0.0 and 1.0, indicating the transition progress of the sheet state.
 */
@OptIn(ExperimentalMaterialApi::class)
fun BottomSheetScaffoldState.sheetProgress(): Float {
  val fraction = bottomSheetState.progress
  val currentValue = bottomSheetState.currentValue
  val targetValue = bottomSheetState.targetValue
  // Settled states return exactly 0 or 1. Moving from expanded toward collapsed returns the
  // fraction as is, and any other transition returns 1 - fraction.
  return if (targetValue == BottomSheetValue.Collapsed && currentValue == targetValue) {
    0f
  } else if (targetValue == BottomSheetValue.Expanded && currentValue == targetValue) {
    1f
  } else if (targetValue == BottomSheetValue.Collapsed && currentValue == BottomSheetValue.Expanded) {
    fraction
  } else {
    1 - fraction
  }
}
