/*
 * Linear interpolation; lerpInt rounds, so lerpInt(0, 10, 0.25f) is 3.
 */
package ui.math

import kotlin.math.roundToInt

fun lerp(
  start: Float,
  stop: Float,
  fraction: Float,
): Float = (1 - fraction) * start + fraction * stop

fun lerpInt(start: Int, stop: Int, fraction: Float): Int {
  return start + ((stop - start).toDouble() * fraction).roundToInt()
}
