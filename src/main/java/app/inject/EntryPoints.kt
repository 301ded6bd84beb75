package app.inject

import android.content.Context

object EntryPoints {
    // Looks the entry point up on the component of the application context.
    @JvmStatic
    fun <T> getEntryPoint(context: Context, entryPoint: Class<T>): T {
        // applicationContext makes any Activity or Service context resolve the same way.
        return l8.a_2.a(o8.a_2.a(context.applicationContext), entryPoint)
    }
}
