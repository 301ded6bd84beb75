package app.paging

import q9.e_2
import q9.h_2

interface CountSource<T> {
    fun source(): e_2<T>

    /**
     * Calls source() anew on every call; nothing here caches the count.
     */
    fun getCount(): Int = h_2.h(source())
}
