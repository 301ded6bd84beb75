/*
 * The Hilt Application. Hilt generates Hilt_RecorderApp, which injects player during onCreate, so
 * the field can't be read before that.
 */
package com.welririx.soundrecorder

import android.app.Application
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import player.Player

/**
 * The Hilt application; it holds the player that the list and the services share.
 */
@HiltAndroidApp(Application::class)
class RecorderApp : Hilt_RecorderApp() {
    @Inject
    lateinit var player: Player
}
