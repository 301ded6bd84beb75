package com.welririx.soundrecorder.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Relays the broadcast's action unchanged to DownloadService as a start command.
 */
class StopDownloadReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val intentx = Intent(context, DownloadService::class.java)
        intentx.action = intent.action
        context.startService(intentx)
    }
}
