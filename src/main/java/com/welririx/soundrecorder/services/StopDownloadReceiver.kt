/*
 * Forwards any received broadcast's action unchanged to DownloadService, starting it with a new
 * intent that carries that action.
 */
package com.welririx.soundrecorder.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class StopDownloadReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val serviceIntent = Intent(context, DownloadService::class.java)
        serviceIntent.action = intent.action
        context.startService(serviceIntent)
    }
}
