package com.privolor.waveradio.playlist

import android.app.Activity
import app.analytics2.AnalyticEvent
import app.analytics2.FirebaseEventLogger
import app.chat.PlayerViewModel
import app.util.ImageOptions
import com.bumptech.glide.request.RequestOptions
import com.privolor.waveradio.SplashActivity

// Members of other classes under the names the profile page calls them by.

internal fun FirebaseEventLogger.track(event: AnalyticEvent) = logAnalyticEvent(event)

/** While a voice intro plays, the live audio is muted. */
internal fun PlayerViewModel.setPreviewPlaying(playing: Boolean) = setMuted(playing)

/** A background image fills its view, cropped in the middle. */
internal fun ImageOptions.backgroundOptions(): RequestOptions = RequestOptions.centerCropTransform()

/** Closes [activity] when it is the splash screen, so that it does not stay under the page. */
internal fun SplashActivity.SplashLauncher.finishSplash(activity: Activity) {
    if (activity is SplashActivity) activity.finish()
}

internal fun PlaylistActivity.Companion.getUser(activity: PlaylistActivity) = activity.user
