/*
 * Prepares an ExoPlayer when the media session asks to play a URI. It turns every podcast and
 * every live from the repositories into media metadata, blocking on the IO dispatcher to fetch a
 * 144-pixel avatar bitmap for each one. It then joins them into one concatenated media source and
 * starts at the item whose media URI matches the request. The work runs in the supplied coroutine
 * scope, so the session callback returns before the player is ready. The other prepare entry
 * points do nothing, and every custom command is reported as handled.
 */
package app.media3

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaMetadataCompat
import app.bindingadapters.GlideOptions
import app.di.ImageLoader
import logging.Logger
import playback.PodcastRepository
import playback.SessionManager
import app.util.fillLiveMetadata
import app.util.fillPodcastMetadata
import app.util.toConcatenatedSource
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.upstream.DataSource
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.media.PodcastDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

class WavePlaybackPreparer(
    private val context: Context,
    private val exoPlayer: ExoPlayer,
    private val dataSourceFactory: DataSource.Factory,
    private val podcastRepository: PodcastRepository,
    private val liveRepository: SessionManager,
    private val coroutineScope: CoroutineScope
) : MediaSessionConnector.PlaybackPreparer, KoinComponent {

    private suspend fun fetchLiveMetadata(liveDtos: List<LiveDto>): List<MediaMetadataCompat> {
        return withContext(Dispatchers.IO) {
            liveDtos.mapNotNull {
                val bitmap = try {
                    // submit().get() blocks until Glide finishes, which is why this loop runs
                    // under Dispatchers.IO. Any exception only leaves the bitmap out, and the item
                    // is still kept.
                    ImageLoader.with(context).applyDefaultRequestOptions(GlideOptions.imageOptions)
                        .asBitmap()
                        .load(it.streamer.avatarUrl())
                        .submit(144, 144).get()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                // A live with no pull URLs is left out of the list.
                val url = it.pullUrlList.firstOrNull()?.url ?: return@mapNotNull null
                MediaMetadataCompat.Builder().fillLiveMetadata(it, url).apply {
                    if (bitmap != null) {
                        putBitmap(
                            MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                            bitmap
                        )
                    }
                    // These puts run after fillLiveMetadata, so they override any values it stored
                    // under the same keys.
                    putString(
                        MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                        "${it.streamer.avatarUrl()}"
                    )
                    putLong(MediaMetadataCompat.METADATA_KEY_DURATION, -1)
                    putString(MediaMetadataCompat.METADATA_KEY_ARTIST, it.streamer.name)
                }.build()
            }.toList()
        }
    }

    private suspend fun fetchPodcastMetadata(podcasts: List<PodcastDto>): List<MediaMetadataCompat> {
        return withContext(Dispatchers.IO) {
            // Unlike lives, every podcast yields an item, so podcast indices always match
            // repository order.
            podcasts.map {
                val bitmap = try {
                    ImageLoader.with(context).applyDefaultRequestOptions(GlideOptions.imageOptions)
                        .asBitmap()
                        .load(it.author?.avatarUrl())
                        .submit(144, 144).get()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                MediaMetadataCompat.Builder().fillPodcastMetadata(it).apply {
                    if (bitmap != null) {
                        putBitmap(
                            MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                            bitmap
                        )
                    }
                    putString(
                        MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                        "${it.author?.avatarUrl()}"
                    )
                }.build()
            }.toList()
        }
    }

    override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) {
    }

    override fun onPrepare(playWhenReady: Boolean) {
    }

    // Bitmask of the supported prepare actions.
    override fun getSupportedPrepareActions(): Long {
        return 240688L
    }

    override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) {
        Logger.debug("onPrepareFromUri $uri")
        // launch returns at once, and the player is only set up after all metadata, including
        // every image load, has been built.
        coroutineScope.launch {
            val metadataList = ArrayList<MediaMetadataCompat>()
            // Podcasts take the first indices and lives follow them. For example, with 3 podcasts
            // and 2 lives, the second live is window 4.
            metadataList.addAll(fetchPodcastMetadata(podcastRepository.podcasts))
            metadataList.addAll(fetchLiveMetadata(liveRepository.lives))
            // Each item's METADATA_KEY_MEDIA_URI is parsed and compared with the requested uri,
            // and an item without that key compares as Uri.EMPTY.
            var initialWindowIndex = metadataList.indexOfFirst { item ->
                val mediaUri = item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
                    ?.let { Uri.parse(it) } ?: Uri.EMPTY
                mediaUri == uri
            }
            // With no match, playback falls back to the first item instead of failing.
            if (initialWindowIndex == -1) {
                initialWindowIndex = 0
            }
            Logger.debug("Player--> initialWindowIndex: $initialWindowIndex , flvVideo:${liveRepository.flvVideo}")
            // setMediaSource replaces any earlier playlist. seekTo comes after prepare, so
            // playback starts at position 0 of the chosen window.
            exoPlayer.setMediaSource(metadataList.toConcatenatedSource(dataSourceFactory))
            exoPlayer.prepare()
            exoPlayer.setPlayWhenReady(playWhenReady)
            exoPlayer.seekTo(initialWindowIndex, 0L)
        }
    }

    override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?): Boolean {
        // Returning true reports every custom command as consumed, although none is acted on.
        return true
    }

    /**
     * As with onPrepare and onPrepareFromSearch, only a URI request starts preparation, so a media
     * ID request does nothing.
     */
    override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
    }
}
