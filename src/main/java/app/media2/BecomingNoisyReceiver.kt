/*
 * Pauses media playback through a controller for the given session whenever the system reports
 * that audio is becoming noisy.
 */
package app.media2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat

class BecomingNoisyReceiver(private val context: Context, sessionToken: MediaSessionCompat.Token) :
    BroadcastReceiver() {


    private val receiverName: String = "BecomingNoisyReceiver"

    private val intentFilter =
        IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)

    /**
     * Created once at construction from the session token; pause requests go to that session's
     * transport controls.
     */
    private val mediaController = MediaControllerCompat(context, sessionToken)

    // Pauses playback when the audio output is about to become noisy (e.g. headphones unplugged).
    override fun onReceive(context: Context, intent: Intent) {
        // Intents with any other action are ignored.
        if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
            mediaController.transportControls.pause()
        }
    }
}
