package app.inject

import android.content.Context

object EntryPoints {
    // Looks the entry point up on the component of the application context.
    @JvmStatic
    fun <T> getEntryPoint(context: Context, entryPoint: Class<T>): T {
        // applicationContext makes any Activity or Service context resolve the same way.
        return dagger.hilt.EntryPoints.get(dagger.hilt.android.internal.Contexts.getApplication(context.applicationContext), entryPoint)
    }
}
