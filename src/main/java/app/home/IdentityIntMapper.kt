/*
 * Returns its argument unchanged, so the list button enters from one full width away.
 */
package app.home

internal object IdentityIntMapper : (Int) -> Int {
    override fun invoke(p1: Int): Int = p1

}
