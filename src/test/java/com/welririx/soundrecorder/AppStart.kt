/*
 * Boots MainActivity through the Compose test rule, dumps the full semantics tree to standard
 * output and writes a PNG screenshot; the native graphics mode is what gives the capture real
 * pixels.
 */
package com.welririx.soundrecorder

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import com.welririx.soundrecorder.ui.MainActivity
import java.io.FileOutputStream
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as Android would (MainActivity created, started and resumed), prints what the
 * screen shows and saves a picture of it to target/app-start.png. Run it with README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        app.waitForIdle()
        // The unmerged tree with unlimited depth lists every node, including children that merging
        // would fold into their parent.
        println(app.onRoot(useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE))
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        FileOutputStream("target/app-start.png").use {
            app.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
