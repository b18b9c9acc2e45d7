/*
 * Runs a media browser service that owns a MediaSessionCompat, drives an injected ExoPlayer
 * through a MediaSessionConnector, and keeps a playback notification and the service's foreground
 * state in step with the session. onCreate builds the session, publishes its token and registers a
 * controller callback on that same session. It then builds a PlayerController off the main thread
 * and attaches it, a queue navigator and the player to the connector. Each metadata or
 * playback-state change reaches updateNotification, which rebuilds the notification, points the
 * session activity at a live or full-player screen, and enters or leaves foreground mode.
 * onDestroy and onTaskRemoved stop the player and clear its items.
 */
package com.privolor.waveradio.service

import com.google.android.exoplayer2.util.Util
import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.privolor.waveradio.live.pullstream.PullStreamActivity
import com.privolor.waveradio.media.player.FullPlayerActivity
import com.privolor.waveradio.util.PreferenceStorage
import controller.PlayerController
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notification.MediaNotificationManager
import app.notification2.NowPlayingNotifier
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import playback.ExoPlayerManager
import playback.PodcastRepository
import playback.SessionManager
import okhttp3.OkHttpClient

/**
 * startForeground, notify and cancel all use this one id, so each update replaces the shown
 * notification instead of adding another.
 */
private const val MEDIA_NOTIFICATION_ID = 45881

class MusicService : MediaBrowserServiceCompat(),KoinComponent {
    private val repository: PodcastRepository by inject()
    private val playerManager: SessionManager by inject()

    private val preferenceStorage: PreferenceStorage by inject()

    /**
     * Resolved under the "exoPlayerOkHttp" qualifier rather than the default OkHttpClient binding;
     * it backs the data source factory handed to PlayerController.
     */
    private val httpClient: OkHttpClient by inject(named("exoPlayerOkHttp"))

    private lateinit var  notificationBuilder: NowPlayingNotifier

    private lateinit var notificationManager: NotificationManagerCompat

    private lateinit var mediaNotificationManager:MediaNotificationManager

    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaController: MediaControllerCompat

    private lateinit var mediaSessionConnector:MediaSessionConnector

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel its siblings; onDestroy
     * cancels the whole scope at once.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Set only after startForeground succeeds and cleared when
     * stopForeground(STOP_FOREGROUND_DETACH) runs, so a playing or buffering state does not
     * restart foreground mode while it is already on.
     */
    private var isForeground = false


    private val player: ExoPlayerManager by inject()


    override fun onCreate() {
        super.onCreate()
        val openUI = Intent(applicationContext, FullPlayerActivity::class.java)
        // This default session activity opens the full player; updateNotification replaces it once
        // metadata is known.
        val sessionActivityPendingIntent = PendingIntent.getActivity(this,0,openUI, PendingIntent.FLAG_IMMUTABLE)


        mediaSession = MediaSessionCompat(this,"MusicService").apply {
            this.setSessionActivity(sessionActivityPendingIntent)
            isActive = true
        }

        // Assigning the token lets MediaBrowser clients connect to this session through the
        // service.
        sessionToken = mediaSession.sessionToken

        timber.log.Timber.d("session Token ${mediaSession.sessionToken}")
        // The controller is bound to the service's own session, so its callback sees every state
        // and metadata change the connector publishes, and updateNotification reads current
        // metadata from it.
        mediaController = MediaControllerCompat(
            this, mediaSession.sessionToken
        ).apply {
            registerCallback(MediaControllerCallback())
        }



        notificationBuilder = NowPlayingNotifier(this,preferenceStorage)
        notificationManager = NotificationManagerCompat.from(this)
        mediaNotificationManager = MediaNotificationManager(this,mediaSession.sessionToken)
        mediaSessionConnector = MediaSessionConnector(mediaSession).also { connector ->
            // Constructed but not used.
            DefaultDataSourceFactory(this, Util.getUserAgent(this, "wave.next"), null)
            val dataSourceFactory = OkHttpDataSourceFactory(httpClient, Util.getUserAgent(this, "wave.next"))
            // The scope runs on Dispatchers.Main, so this block starts on the main thread and only
            // the PlayerController construction moves to IO.
            scope.launch {
                val playerController = withContext(Dispatchers.IO){
                    PlayerController(
                            applicationContext,
                            player.exoPlayer,
                            dataSourceFactory,
                            repository,
                            playerManager,
                            scope
                    )
                }
                // The player controller is built on the IO dispatcher, but it and the player
                // are attached back on Main after withContext returns, since the connector and
                // ExoPlayer are accessed from the thread they were created on.
                connector.setPlaybackPreparer(playerController)
                connector.setQueueNavigator(MusicQueueNavigator(mediaSession))
                connector.setPlayer(player.exoPlayer)
            }
        }

    }

    override fun onDestroy() {
        mediaSession.isActive = false
        mediaSession.release()
        releasePlayer()
        scope.cancel()


    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {

        // Only callers from this app's own package get a root; any other package gets null, which
        // MediaBrowserServiceCompat treats as a refused connection.
        if (TextUtils.equals(clientPackageName,packageName)) {
            return BrowserRoot("com.privolor.waveradio",null)
        }
        return null
    }

    override fun onLoadChildren(
        parentMediaId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // No browse tree is offered: each parent id gets a null result rather than a list of
        // items.
        result.sendResult(null)
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Media button key events carried by the start intent are dispatched to the session's
        // callbacks; the default start mode from the superclass is still returned.
        MediaButtonReceiver.handleIntent(mediaSession, intent)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        // Called when the user swipes the app away from the recents screen.
        super.onTaskRemoved(rootIntent)
        // Playback is stopped and the queue cleared when the task goes away; the session is not
        // released here.
        releasePlayer()

    }







    private inner class MediaControllerCallback : MediaControllerCompat.Callback() {
        private fun updateNotification(playbackState:PlaybackStateCompat){

            val updatedState = playbackState.state
            // Skip building a notification when state is "none" or metadata is null.
            val notification = if (mediaController.metadata != null
                && updatedState != PlaybackStateCompat.STATE_NONE){

                // A duration of -1 marks the item as live, and that flag goes to the notifier. A
                // missing duration key reads as 0 from the bundle, so such items count as not
                // live.
                notificationBuilder.createNowPlayingNotification(mediaSession.sessionToken,mediaController.metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) == -1L)
            }else{
                null
            }
            mediaController.metadata?.let { metadata ->
                val duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) == -1L
                if (duration){
                    // For a live item, tapping the session opens PullStreamActivity with the media
                    // id, or an empty id when metadata has none.
                    val pullLiveIntent = PullStreamActivity.createIntent(applicationContext,metadata.getString(
                        MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?:"")
                    pullLiveIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this
                    // intent's extras, so the media id stays current across tracks.
                    val sessionActivityPendingIntent = PendingIntent.getActivity(this@MusicService,0,pullLiveIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    mediaSession.setSessionActivity(sessionActivityPendingIntent)
                }else{
                    val intent = Intent(this@MusicService.applicationContext, FullPlayerActivity::class.java)
                    val sessionActivityPendingIntent = PendingIntent.getActivity(
                        this@MusicService.applicationContext,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    mediaSession.setSessionActivity(sessionActivityPendingIntent)
                }
            }



            when (updatedState) {
                // Playing and buffering both post the notification and, if not yet foreground,
                // promote the service; with no notification nothing changes.
                PlaybackStateCompat.STATE_PLAYING,PlaybackStateCompat.STATE_BUFFERING -> {

                    if (notification != null) {
                        notificationManager.notify(MEDIA_NOTIFICATION_ID, notification)

                        if (!isForeground) {
                            // On Android 12 and later the system may refuse to start a foreground
                            // service while the app is in the background; the exception is logged
                            // and isForeground stays unset, so the start is retried on the
                            // next playing or buffering state.
                            if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S){
                                try {
                                    startForegroundNotification(notification)
                                    isForeground = true
                                }catch (e:ForegroundServiceStartNotAllowedException){
                                    timber.log.Timber.e("startForeground not allowed")
                                }
                            }else {
                                // Below Android 12 the restriction does not exist, so the start is
                                // assumed to succeed.
                                startForegroundNotification(notification)
                                isForeground = true
                            }
                        }
                    }
                }

                // A paused session keeps its notification up and stays foreground; only when no
                // notification can be built is foreground mode dropped and the notification
                // removed.
                PlaybackStateCompat.STATE_PAUSED -> {
                    if (notification != null) {
                        notificationManager.notify(MEDIA_NOTIFICATION_ID, notification)
                    } else {
                        stopForegroundNotification()
                    }
                }
                else -> {
                    // Stopped, error, none and every other state act only if the service is
                    // foreground. DETACH leaves the notification shown but no longer bound to the
                    // service, so it is then either refreshed or cancelled explicitly.
                    if (isForeground) {
                        stopForeground(STOP_FOREGROUND_DETACH)
                        isForeground = false
                        // STATE_NONE also ends the service, since nothing is left to play.
                        if (updatedState == PlaybackStateCompat.STATE_NONE) {
                            stopSelf()
                        }
                        if (notification != null) {
                            notificationManager.notify(MEDIA_NOTIFICATION_ID, notification)
                        } else {
                            notificationManager.cancel(MEDIA_NOTIFICATION_ID)
                        }
                    }
                }
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // updateNotification keys off playback state, so a metadata change reuses the current
            // state; with no state yet, nothing happens.
            mediaController.playbackState?.let(::updateNotification)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            state?.let(::updateNotification)
        }
    }



    /**
     * STOP_FOREGROUND_REMOVE also takes the notification down, unlike the DETACH used for stopped
     * states.
     */
    private fun stopForegroundNotification(){
         stopForeground(STOP_FOREGROUND_REMOVE)
    }

    private fun startForegroundNotification(notification: Notification){
        // The service first starts itself as a started service so that it outlives unbinding, then
        // calls startForeground with the notification.
        ContextCompat.startForegroundService(applicationContext,
        Intent(applicationContext, MusicService::class.java))
        // From Android 14 the foreground service type must be passed, here media playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            startForeground(MEDIA_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        }else{
            startForeground(MEDIA_NOTIFICATION_ID, notification)
        }
    }

    private fun releasePlayer() {
        // stop() halts playback and clearMediaItems() empties the playlist; the player instance
        // itself stays with the injected manager.
        player.exoPlayer.apply {
            stop()
            clearMediaItems()
        }

    }


}
