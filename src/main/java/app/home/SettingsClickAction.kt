/*
 * Wraps a click lambda as a callable object that forwards each call to it.
 */
package app.home

internal class SettingsClickAction(
    private val onClick:()->Unit
) : ()->Unit{
    override fun invoke() {
        onClick()
    }

}
