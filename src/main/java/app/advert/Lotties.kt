/*
 * Shows raw-resource Lottie animations that loop forever, each centered in a box that fills the
 * space it is given. Most public wrappers pass a resource with a height, scale or speed to one
 * private renderer. That renderer loads the composition and builds a filter from the theme's
 * primary color for every layer. It then passes the loaded composition to LottieAnimation. The
 * premium animation is built separately at 200dp with no tint, and the dialog headers place an
 * animation in a fixed 116dp box.
 */
package app.advert

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty

import com.welririx.soundrecorder.R

@Composable
fun lottieEmpty() {
    // tinted = false only drops the primary-color tint; iterations are still IterateForever, so this
    // animation repeats too.
    lottieFileWithParams(R.raw.empty, 220.dp, tinted = false)
}

@Composable
fun lottieRename() {
    // Scale 1.2f draws the default 100dp animation at 120dp, while its layout slot stays the same.
    lottieFileWithParams(R.raw.name, scale = 1.2f)
}

@Composable
fun lottieReset() {
    lottieFileWithParams(R.raw.reset, scale = .6f)
}

@Composable
fun lottieDelete() {
    // Speed .4f plays at 40% of the normal rate, so each loop lasts 2.5 times as long.
    lottieFileWithParams(R.raw.delete, scale = .9f, speed = .4f)
}

@Composable
fun lottieDownload() {
    lottieFileWithParams(R.raw.download, scale = 1.1f)
}

@Composable
fun lottiePremium() {
    val composition =
            rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.premium))
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // While the composition is null, LottieAnimation has nothing to draw, so the box stays
        // empty until the resource is loaded.
        LottieAnimation(
                composition = valueOfPremiumState(composition),
                modifier = Modifier.height(200.dp),
                iterations = LottieConstants.IterateForever,
        )
    }
}

// Plays the animation forever; when tinted is set, it is tinted with the theme's primary color.
@Composable
private fun lottieFileWithParams(
        rawRes: Int,
        height: Dp = 100.dp,
        scale: Float = 1f,
        tinted: Boolean = true,
        speed: Float = 1.0f,
        clipSpec: LottieClipSpec? = null
) {
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(rawRes))

    // The filter is built on every recomposition from the current theme, even when tinted is false
    // and it goes unused.
    val colorFilter = SimpleColorFilter(MaterialTheme.colors.primary.toArgb())

    // The key path "**" matches every layer and shape, so the whole animation is painted in the
    // single primary color; the spread operator passes the array as the vararg key path.
    val colorCallback = rememberLottieDynamicProperty(
            property = LottieProperty.COLOR_FILTER,
            value = colorFilter,
            keyPath = *arrayOf("**")
    )
    val dynamicProperties = rememberLottieDynamicProperties(
            colorCallback
    )

    Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
    ) {
        // Padding sits outside height, so the slot is height plus 16dp; scale changes only
        // drawing, not layout, e.g. scale .6f draws a 100dp animation at 60dp inside the
        // same 116dp slot.
        LottieAnimation(
                composition = valueOfFileState(composition),
                modifier = Modifier
                        .padding(top = 16.dp)
                        .height(height)
                        .scale(scale),
                dynamicProperties = if (tinted) dynamicProperties else null,
                speed = speed,
                iterations = LottieConstants.IterateForever,
                clipSpec = clipSpec
        )
    }
}

/**
 * Returns the loaded composition, or null while loading; it does the same as valueOfPremiumState.
 */
private fun valueOfFileState(
        value: LottieCompositionResult
) = value.value

private fun valueOfPremiumState(
        value: LottieCompositionResult
) = value.value

// Sheet headers: each animation in a slot of its height plus its 16dp top padding
@Composable
private fun DialogHeader(lottie: @Composable () -> Unit) {
    // 116dp is the default 100dp height plus the 16dp top padding, so the renderer's full-size box
    // fills exactly this height.
    Box(Modifier.height(116.dp)) { lottie() }
}

@Composable
fun DeleteDialogHeader() = DialogHeader { lottieDelete() }

@Composable
fun DownloadDialogHeader() = DialogHeader { lottieDownload() }

@Composable
fun RenameDialogHeader() = DialogHeader { lottieRename() }

@Composable
fun ResetDialogHeader() = DialogHeader { lottieReset() }
