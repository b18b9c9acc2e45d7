/*
 * Runs as a started, unbound service that shows the on-air notification in the foreground until it
 * is destroyed.
 */
package com.privolor.waveradio.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.ServiceCompat
import app.notification2.OnAirNotifier

/** Keeps the app in the foreground, with the on-air notification, while the streamer broadcasts. */
class PushStreamingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The notification is rebuilt at each start command; START_NOT_STICKY keeps the system
        // from restarting the service after it is killed.
        startForeground(NOTIFICATION_ID, OnAirNotifier(this).buildOnAirNotification())
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    companion object {
        const val NOTIFICATION_ID = 1001
    }
}
