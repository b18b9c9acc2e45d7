package notification

import android.content.Context
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat

/** The player's notification side of the media session [token]. */
class MediaNotificationManager(context: Context, token: MediaSessionCompat.Token) {
    val controller = MediaControllerCompat(context, token)
}
