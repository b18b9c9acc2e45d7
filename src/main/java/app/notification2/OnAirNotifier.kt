/*
 * Builds the ongoing notification shown while the user is live streaming, creating its
 * high-importance channel on Android O or later if the manager lacks it. Tapping the notification
 * opens PushStreamActivity through an immutable pending intent.
 */
package app.notification2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

import app.bindingadapters.StringResolver

import com.privolor.waveradio.R
import com.privolor.waveradio.live.pushstream.PushStreamActivity

class OnAirNotifier(
        private val context: Context
) : ChannelStatus {
    
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun isChannelAvailable(): Boolean = notificationManager.getNotificationChannel(WAVERADIO_ONAIR_NOTIFICATION_CHANNELID) != null

    fun buildOnAirNotification(): Notification = buildNotification(PlaybackConfig.OnAir)

    fun buildNotification(config: PlaybackConfig): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isChannelMissing()) {
            createChannel()
        }

        val action: NotificationCompat.Builder = NotificationCompat.Builder(context, WAVERADIO_ONAIR_NOTIFICATION_CHANNELID)

        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one pending intent and
        // refresh its extras rather than add new ones; setOngoing keeps the user from swiping the
        // notification away.
        return action.setContentIntent(PendingIntent.getActivity(context, 0, PushStreamActivity.createIntent(context), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                .setContentText(StringResolver.getLocalizedString(context, "notification_onair_notice_subtitle"))
                .setContentTitle(StringResolver.getLocalizedString(context, "notification_onair_notice_title"))
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setSmallIcon(R.drawable.main_icon_36)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build()
    }

    /**
     * High importance lets this channel interrupt more than the low-importance now-playing one;
     * its name and description are fixed English strings, and NotificationChannel needs Android O,
     * which buildNotification checks first.
     */
    fun createChannel () {
        val notificationChannel = NotificationChannel(
                WAVERADIO_ONAIR_NOTIFICATION_CHANNELID,
                "live streaming",
                NotificationManager.IMPORTANCE_HIGH
        )

        notificationChannel.description = "You are live streaming"
        notificationChannel.setShowBadge(false)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    companion object {
        /**
         * Differs from the now-playing channel id, so the two channels keep separate importance
         * and user settings.
         */
        const val WAVERADIO_ONAIR_NOTIFICATION_CHANNELID = "com.privolor.waveradio.NOW_STREAMING_NO_BADGE"
    }
}
