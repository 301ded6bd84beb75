/*
 * Exposes items as a sequence; the default count walks it fully.
 */
package app.paging

interface CountSource<T> {
    fun source(): Sequence<T>

    fun getCount(): Int = source().count()
}
