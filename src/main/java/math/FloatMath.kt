/*
 * Folds Math.max or Math.min over the first value and any varargs; with no varargs, the first
 * value is returned unchanged.
 */
package math

internal class FloatMath : MathBase() {
    companion object {
        fun max(n: Float, vararg other: Float): Float {
            var x = n

            for (y in other) {
                x = Math.max(x, y)
            }

            return x
        }

        fun min(n: Float, vararg other: Float): Float {
            var x = n

            for (y in other) {
                x = Math.min(x, y)
            }

            return x
        }
    }
}
