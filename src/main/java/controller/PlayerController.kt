/*
 * Serves as the media session connector's playback preparer for an ExoPlayer. Only plain prepare
 * and prepare or play from a URI are offered. For a URI it builds a MediaItem from the address
 * plus any now-playing details in the extras, then picks an HLS or progressive source by the
 * path's ending. It then sets the source, prepares the player and starts it per playWhenReady.
 */
package controller

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.privolor.waveradio.media.player.FullPlayerViewModel
import kotlinx.coroutines.CoroutineScope
import playback.PodcastRepository
import playback.SessionManager

/**
 * Prepares the app's player for what the media session asks: a podcast or a live stream by its address, with the
 * now-playing details the screen sends along under "bundle_key_now_playing_metadata".
 */
class PlayerController(
    context: Context,
    private val player: ExoPlayer,
    private val dataSourceFactory: DataSource.Factory,
    repository: PodcastRepository,
    playerManager: SessionManager,
    scope: CoroutineScope,
) : MediaSessionConnector.PlaybackPreparer {

    /**
     * Bit mask of the three offered actions; media id and search prepares are left out, matching
     * their empty handlers.
     */
    override fun getSupportedPrepareActions(): Long =
        PlaybackStateCompat.ACTION_PREPARE or PlaybackStateCompat.ACTION_PREPARE_FROM_URI or PlaybackStateCompat.ACTION_PLAY_FROM_URI

    /**
     * Prepares whatever source the player already holds; no new source is set here.
     */
    override fun onPrepare(playWhenReady: Boolean) {
        player.prepare()
        player.playWhenReady = playWhenReady
    }

    override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) = Unit

    override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) = Unit

    override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) {
        // The bundle must know the app's class loader before a custom Parcelable can be read back
        // from it.
        extras?.classLoader = FullPlayerViewModel.NowPlayingMetadata::class.java.classLoader
        val metadata = extras?.getParcelable<FullPlayerViewModel.NowPlayingMetadata>("bundle_key_now_playing_metadata")
        // With no extras or no metadata, the media id falls back to the URI string, and title,
        // artist and artwork stay null.
        val item = MediaItem.Builder()
            .setUri(uri)
            .setMediaId(metadata?.id ?: uri.toString())
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(metadata?.title)
                    .setArtist(metadata?.subtitle)
                    .setArtworkUri(metadata?.albumUri)
                    .build()
            )
            .build()
        // Live rooms stream HLS; podcasts and the other streams are plain files or FLV.
        val source = if (uri.lastPathSegment.orEmpty().endsWith(".m3u8")) {
            // Example: the last path segment of .../live/index.m3u8?t=1 is index.m3u8, so HLS; a
            // URI with no path gives an empty string and falls to progressive.
            HlsMediaSource.Factory(dataSourceFactory).createMediaSource(item)
        } else {
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(item)
        }
        player.setMediaSource(source)
        player.prepare()
        player.playWhenReady = playWhenReady
    }

    /**
     * Returns false so any custom command is reported as not handled here.
     */
    override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?): Boolean = false
}
