/*
 * Builds the media-style notification for a media session, reading metadata and playback state
 * through a MediaControllerCompat made from the session token. Transport buttons are built once as
 * actions whose pending intents deliver media button events, and buildNotification picks among
 * them by live mode, playback state and the session's advertised action flags. Before building on
 * Android O or later, the channel is created if the manager does not have it yet, so callers need
 * not create it first. createNowPlayingNotification wraps its arguments into the config that
 * buildNotification expects.
 */
package app.notification2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver

import app.util.getLocalizedString

import com.privolor.waveradio.R
import com.privolor.waveradio.util.PreferenceStorage

class NowPlayingNotifier(
        private val context: Context,
        private val preferenceStorage: PreferenceStorage
) : ChannelStatus {

    /**
     * Shared by the channel lookup and by channel creation; resolved once at construction from the
     * given context.
     */
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Each action pairs an icon and a title key with a MediaButtonReceiver pending intent, so a
     * tap reaches the session as the matching media button event.
     */
    private val playAction = NotificationCompat.Action(
            R.drawable.notification_play,
            "notification_play",
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                    context,
                    PlaybackStateCompat.ACTION_PLAY)
    )

    private val pauseAction = NotificationCompat.Action(
            R.drawable.notification_pause,
            "notification_pause",
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                    context,
                    PlaybackStateCompat.ACTION_PAUSE)
    )

    /**
     * Has no pending intent, so tapping it sends nothing; it is the only button added in live
     * mode.
     */
    private val nullAction = NotificationCompat.Action(
            R.drawable.notification_null,
            "notification_null",
            null
    )

    // the stop action sends the pause media button
    private val stopAction = NotificationCompat.Action(
            R.drawable.notification_stop,
            "notification_stop",
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                    context,
                    PlaybackStateCompat.ACTION_PAUSE)
    )

    private val skipToNextAction = NotificationCompat.Action(
            R.drawable.notification_skip_to_next,
            "notification_skip_to_next",
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                    context,
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
    )

    private val skipToPreviousAction = NotificationCompat.Action(
            R.drawable.notification_skip_to_previous,
            "notification_skip_to_previous",
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                    context,
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
    )

    /**
     * Sends the stop media button; used both when the notification is dismissed and for the
     * MediaStyle cancel button.
     */
    private val deleteIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(
            context,
            PlaybackStateCompat.ACTION_STOP)
    
    /**
     * getNotificationChannel exists only from Android O, so buildNotification checks the SDK level
     * before this runs.
     */
    override fun isChannelAvailable(): Boolean = notificationManager.getNotificationChannel(WAVERADIO_NOTIFICATION_CHANNELID) != null

    fun buildNotification(config: PlaybackConfig): Notification {
        // Only the NowPlaying variant is accepted; passing OnAir makes this cast throw
        // ClassCastException.
        val nowPlaying = config as PlaybackConfig.NowPlaying
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isChannelMissing()) {
            createChannel()
        }

        val mediaController = MediaControllerCompat(context, nowPlaying.sessionToken)
        val mediaMetadata = mediaController.metadata
        val description = mediaMetadata.description
        val playbackState = mediaController.playbackState
        val action: NotificationCompat.Builder = NotificationCompat.Builder(context, WAVERADIO_NOTIFICATION_CHANNELID)
        // Counts only the skip-to-previous button, so it ends at 0 or 1 and later becomes the
        // compact-view index of the next button added after it.
        var numAction = 0
        if (!nowPlaying.isLive) {
            // do following operations only if not live mode
            if ((playbackState.actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0L) {
                // if has skip to previous, add skip to previous action, num of action ++
                action.addAction(skipToPreviousAction)
                numAction++
            }

            // Playing or buffering shows pause; any other state shows play only when the session
            // flags ACTION_PLAY or ACTION_PLAY_PAUSE, and otherwise no middle button is added.
            when (playbackState.state) {
                PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING -> {
                    // if state playing or buffering, add pause action
                    action.addAction(pauseAction)
                }
                else -> {
                    // if for other playback state
                    // if has play action, or has play/pause action,
                    // add play action
                    if (((playbackState.actions and PlaybackStateCompat.ACTION_PLAY) != 0L) ||
                            ((playbackState.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L)) {
                        // A session that advertises only play/pause still gets a play
                        // button.
                        action.addAction(playAction)
                    }
                }
            }

            if ((playbackState.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0L) {
                // if has skip to next action
                action.addAction(skipToNextAction)
            }
        } else {
            action.addAction(nullAction)
        }

        // Compact view shows the one action at index numAction: with previous, pause and next
        // added it is 1, selecting pause; without previous it is 0, the first button added, which
        // in live mode is the null action.
        val style = androidx.media.app.NotificationCompat.MediaStyle().setCancelButtonIntent(deleteIntent).setMediaSession(nowPlaying.sessionToken).setShowActionsInCompactView(numAction).setShowCancelButton(true)


        // Title, text and large icon come from the metadata description, and tapping the body
        // opens the session's activity; setOnlyAlertOnce keeps rebuilt notifications from alerting
        // again.
        return action.setContentIntent(mediaController.sessionActivity)
                .setContentText(description.subtitle)
                .setContentTitle(description.title)
                .setDeleteIntent(deleteIntent)
                .setLargeIcon(description.iconBitmap)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.main_icon_36)
                .setStyle(style)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build()
    }

    fun createNowPlayingNotification(sessionToken: MediaSessionCompat.Token, isLive: Boolean): Notification =
        buildNotification(PlaybackConfig.NowPlaying(sessionToken, isLive))

    /**
     * Creates a low-importance, badge-free channel whose name and description are localized when
     * it is created; NotificationChannel needs Android O, which buildNotification checks before
     * calling this.
     */
    fun createChannel () {
        val notificationChannel = NotificationChannel(
                WAVERADIO_NOTIFICATION_CHANNELID,
                getLocalizedString(context, "notificationsetting_controlpanel_title"),
                NotificationManager.IMPORTANCE_LOW
        )

        notificationChannel.description = getLocalizedString(context, "notificationsetting_controlpanel_content")
        notificationChannel.setShowBadge(false)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    companion object {
        const val WAVERADIO_NOTIFICATION_CHANNELID = "com.privolor.waveradio.NOW_PLAYING_NO_BADGE"
    }
}
