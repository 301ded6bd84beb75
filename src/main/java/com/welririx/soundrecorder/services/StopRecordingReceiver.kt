/*
 * Relays the notification's stop and pause button broadcasts to RecordingService by starting it
 * with an intent carrying the same action.
 */
package com.welririx.soundrecorder.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class StopRecordingReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val serviceIntent = Intent(context, RecordingService::class.java)
        serviceIntent.action = intent.action
        context.startService(serviceIntent)
    }
}
