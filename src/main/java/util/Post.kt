package util

import android.os.Handler
import android.os.Looper

/**
 * Runs the block on the main thread.
 */
fun post(block: () -> Unit) = Handler(Looper.getMainLooper()).post(block)
