/*
 * Plays cached gift sounds and keeps a list of MediaPlayers for each gift id, so the same sound
 * can overlap with itself.
 */
package app.display.model

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import java.io.File

class GiftSoundPool(private val applicationContext: Context) {
    private val players = mutableMapOf<String, MutableList<MediaPlayer>>()
    fun playSound(id: String) {
        val mediaPlayers = players[id] ?: mutableListOf()
        // An idle player is reused. When all are busy another is created, so three overlapping
        // plays of one gift leave three players.
        val unstartedMediaPlayer = mediaPlayers.firstOrNull { !it.isPlaying }
        if (unstartedMediaPlayer != null) {
            unstartedMediaPlayer.start()
        } else {
            val soundFile = File(applicationContext.cacheDir, "$id.wav")
            val soundUri = Uri.fromFile(soundFile)
            val player = MediaPlayer.create(applicationContext, soundUri)!!
            mediaPlayers += player
            players[id] = mediaPlayers
            player.start()
        }
    }
}
