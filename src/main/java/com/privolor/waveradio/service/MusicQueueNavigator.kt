package com.privolor.waveradio.service

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator

/** Lets the media session skip through the player's queue; each entry is described by its media item. */
class MusicQueueNavigator(mediaSession: MediaSessionCompat) : TimelineQueueNavigator(mediaSession) {
    override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
        val item = player.getMediaItemAt(windowIndex)
        return MediaDescriptionCompat.Builder()
            .setMediaId(item.mediaId)
            .setTitle(item.mediaMetadata.title)
            .setSubtitle(item.mediaMetadata.artist)
            .setIconUri(item.mediaMetadata.artworkUri)
            .build()
    }
}
