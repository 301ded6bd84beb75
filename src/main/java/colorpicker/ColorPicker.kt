/*
 * Draws an HSV color picker in Compose: a square where horizontal position sets saturation and
 * vertical position sets value, and a vertical bar beside it where position sets hue.
 * ClassicColorPicker holds the current HsvColor in saveable state and passes it to both canvases
 * for drawing. Each canvas reports changed components back, and the picker copies only those into
 * the state before reporting the whole color to the caller. Pointer positions become color
 * components through the mapping helpers, and the markers are placed by their inverses, so a
 * marker sits where the pointer was.
 */
package colorpicker

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize

@Composable
fun ClassicColorPicker(
    modifier: Modifier = Modifier,
    color: Color = Color.Red,
    onColorChanged: (HsvColor) -> Unit,
) {
    // The color argument only seeds this state on first composition. After that the state survives
    // recreation through HsvColor.Saver, and later changes to color are not applied to it.
    val currentColor = rememberSaveable(stateSaver = HsvColor.Saver) {
        mutableStateOf(HsvColor.from(color))
    }

    Row(modifier = modifier) {
        val barThickness = 40.dp
        val paddingBetweenBars = 8.dp

        // Both children's callbacks update the same state object. Each callback keeps the
        // components it does not own, so a hue drag leaves saturation and value unchanged.
        Column(modifier = Modifier.weight(0.8f)) {
            SaturationValueArea(
                modifier = Modifier.weight(0.8f),
                currentColor = currentColor.value,
                onSaturationValueChanged = { saturation, value ->
                    currentColor.value = currentColor.value.copy(saturation = saturation, value = value)
                    onColorChanged(currentColor.value)
                },
            )
        }

        Spacer(modifier = Modifier.width(paddingBetweenBars))

        HueBar(
            modifier = Modifier.width(barThickness),
            currentColor = currentColor.value,
            onHueChanged = { hue ->
                currentColor.value = currentColor.value.copy(hue = hue)
                onColorChanged(currentColor.value)
            },
        )
    }
}

@Composable
fun HueBar(modifier: Modifier = Modifier, currentColor: HsvColor, onHueChanged: (Float) -> Unit) {
    // The gradient does not depend on the color, so it is built once and reused on every redraw.
    val hueBrush = remember { Brush.verticalGradient(hueColors()) }

    Canvas(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Each gesture reports a hue once on the first press, so a tap without movement
                // still selects. It then reports again on every drag move until the pointer lifts.
                forEachGesture {
                    awaitPointerEventScope {
                        val down = awaitFirstDown()
                        onHueChanged(hueFromPosition(down.position.y, size.height.toFloat()))
                        // Consuming each change stops other gesture handlers from acting on the
                        // same drag.
                        drag(down.id) { change ->
                            change.consume()
                            onHueChanged(hueFromPosition(change.position.y, size.height.toFloat()))
                        }
                    }
                }
            },
    ) {
        drawRect(brush = hueBrush)
        drawRect(color = Color.Black, style = Stroke(0.5.dp.toPx()))
        // hueToPosition is the inverse of hueFromPosition. For example, with a 200px bar, hue 270
        // maps to y = 200 - 150 = 50, and a touch at y = 50 maps back to hue 270.
        drawHueIndicator(hueToPosition(currentColor, size.height))
    }
}

@Composable
fun SaturationValueArea(
    modifier: Modifier = Modifier,
    currentColor: HsvColor,
    onSaturationValueChanged: (Float, Float) -> Unit,
) {
    val blackGradient = remember {
        Brush.verticalGradient(
            colors = listOf(Color(0xFFFFFFFF), Color(0xFF000000)),
        )
    }

    // Keyed on hue, so dragging within the square reuses the brush, and the brush is rebuilt only
    // when the hue changes.
    val saturationValueBrush = remember(currentColor.hue) {
        Brush.horizontalGradient(
            colors =
                listOf(
                    Color(0xFFFFFFFF),
                    Color.hsv(currentColor.hue, 1f, 1f),
                ),
        )
    }

    Canvas(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                forEachGesture {
                    awaitPointerEventScope {
                        val down = awaitFirstDown()
                        val (saturation, value) = saturationValueAt(down.position, size)
                        onSaturationValueChanged(saturation, value)
                        drag(down.id) { change ->
                            change.consume()
                            val (newSaturation, newValue) = saturationValueAt(change.position, size)
                            onSaturationValueChanged(newSaturation, newValue)
                        }
                    }
                }
            },
    ) {
        // The vertical gradient runs from white at the top to black at the bottom. After
        // modulation, the top-left corner is white, the top-right corner is the pure hue, and the
        // bottom edge is black.
        drawRect(brush = blackGradient)
        // Combines the brightness gradient with the saturation gradient of the current hue
        drawRect(brush = saturationValueBrush, blendMode = BlendMode.Modulate)
        drawRect(color = Color.Black, style = Stroke(0.5.dp.toPx()))
        drawColorIndicatorRing(currentColor)
    }
}

// Maps a vertical position on the hue bar to a hue in degrees (top is 360, bottom is 0)
private fun hueFromPosition(x: Float, widthPx: Float): Float = (360f - (x.coerceIn(0f, widthPx) * 360f / widthPx))

/**
 * Top of the bar (y = 0) is hue 360, and the bottom is hue 0.
 */
private fun hueToPosition(color: HsvColor, heightPx: Float): Float = (heightPx - (color.hue * heightPx / 360f))

/**
 * The colors are listed top to bottom in the vertical gradient, which hueFromPosition reads as
 * running from hue 360 at the top to 0 at the bottom.
 */
private fun hueColors(): List<Color> = listOf(
    Color(0XFFFF0040),
    Color(0XFFFF00FF),
    Color(0XFF8000FF),
    Color(0XFF0000FF),
    Color(0XFF0080FF),
    Color(0XFF00FFFF),
    Color(0XFF00FF80),
    Color(0XFF00FF00),
    Color(0XFF80FF00),
    Color(0XFFFFFF00),
    Color(0XFFFF8000),
    Color(0XFFFF0000),
)

/**
 * Converts the pointer handler's integer size to a float Size before mapping.
 */
private fun saturationValueAt(offset: Offset, size: IntSize): Pair<Float, Float> {
    val (saturation, value) = saturationValueFromOffset(offset, size.toSize())
    return saturation to value
}

private fun saturationValueFromOffset(offset: Offset, size: Size): Pair<Float, Float> {
    val widthPx = size.width
    val heightPx = size.height
    val x = offset.x.coerceIn(0f, widthPx)
    val y = offset.y.coerceIn(0f, heightPx)
    // Positions are clamped to the canvas first, so drags outside it pin to the edges. With a
    // 100x200 area, offset (25, 50) gives saturation 0.25 and value 1 - 0.25 = 0.75.
    return (1f / widthPx * x).coerceIn(0f, 1f) to (1f - (1f / heightPx * y)).coerceIn(0f, 1f)
}

/**
 * Inverse of saturationValueFromOffset: saturation 0.25 and value 0.75 in a 100x200 area place the
 * ring at (25, 50).
 */
private fun selectorOffset(color: HsvColor, size: Size): Offset = Offset(color.saturation * size.width, (1f - color.value) * size.height)

/**
 * Draws two concentric rings so the marker stays visible on both light and dark parts of the area.
 */
private fun DrawScope.drawColorIndicatorRing(color: HsvColor) {
    val radius = 7.dp
    val center = selectorOffset(color, size)
    val strokeWidth = 2.dp
    drawCircle(
        color = Color.White,
        radius = radius.toPx(),
        center = center,
        style = Stroke(strokeWidth.toPx()),
    )
    // The inner ring's radius is 7dp minus the 2dp outer stroke, which is 5dp.
    drawCircle(
        color = Color.Black,
        radius = (radius - strokeWidth).toPx(),
        center = center,
        style = Stroke(1.dp.toPx()),
    )
}

/**
 * Draws a black rectangle outline, then a white one inset by one stroke width on each side.
 */
fun DrawScope.drawSelectorIndicator(
    topLeft: Offset,
    size: Size,
    strokeWidth: Float,
) {
    val style = Stroke(strokeWidth)
    drawRect(
        color = Color.Black,
        topLeft = topLeft,
        size = size,
        style = style,
    )
    // The white rectangle shrinks by twice the stroke width so it stays centered inside the black
    // outline.
    drawRect(
        color = Color.White,
        topLeft = topLeft + Offset(strokeWidth, strokeWidth),
        size = shrinkSize(size, 2 * strokeWidth),
        style = style,
    )
}

/**
 * y is the center of the indicator. The indicator is twice indicatorWidth tall (8dp), centered on
 * y.
 */
fun DrawScope.drawHueIndicator(y: Float) {
    val indicatorWidth = 4.dp.toPx()
    val indicatorStroke = 1.dp.toPx()
    // The indicator starts one stroke width left of the bar and is two stroke widths wider, so it
    // sticks out 1dp past each edge.
    drawSelectorIndicator(
        topLeft = Offset(-indicatorStroke, y - indicatorWidth),
        size =
            Size(
                width = size.width + (indicatorStroke * 2),
                height = indicatorWidth * 2f,
            ),
        strokeWidth = indicatorStroke,
    )
}

/**
 * Reduces both width and height by the same amount in pixels.
 */
fun shrinkSize(size: Size, pixel: Float) = Size(size.width - pixel, size.height - pixel)
