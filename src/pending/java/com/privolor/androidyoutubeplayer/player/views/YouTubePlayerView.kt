/*
 * Forwards resume, stop and destroy events from a Lifecycle it observes to an inner player view,
 * once it has been added to that Lifecycle as an observer. Reaching player before it is assigned
 * throws UninitializedPropertyAccessException.
 */
package com.privolor.androidyoutubeplayer.player.views

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

@Suppress("unused")
class YouTubePlayerView : BasePlayerView(), LifecycleObserver {

    private lateinit var player: InnerYouTubePlayerView

    var enableAutomaticInitialization = false

    val playerUiController
        get() = player.playerUiController

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        player.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop() {
        player.onStop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release() {
        player.release()
    }
}
