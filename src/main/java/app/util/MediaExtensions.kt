/*
 * Builds MediaMetadataCompat entries for podcasts and live streams, then turns them into ExoPlayer
 * media sources. Both fill functions write the same keys, including the playback URI under
 * METADATA_KEY_MEDIA_URI. toMediaSource reads that URI back and picks an HLS or progressive source
 * by its ending. It tags the item with the description that carries the metadata.
 * toConcatenatedSource chains these sources in list order.
 */
package app.util

import android.net.Uri
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import androidx.core.net.toUri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.media.PodcastDto
import java.util.concurrent.TimeUnit

fun MediaMetadataCompat.Builder.fillPodcastMetadata(podcast: PodcastDto) = apply {
    // The DTO duration is treated as seconds and converted to milliseconds, so 90 becomes 90000.
    val durationMs = TimeUnit.SECONDS.toMillis(podcast.duration.toLong())

    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, podcast.id)
    // A missing author gives empty strings rather than nulls for artist, art and display fields.
    putString(MediaMetadataCompat.METADATA_KEY_ARTIST, podcast.author?.name ?: "")
    putString(MediaMetadataCompat.METADATA_KEY_TITLE, podcast.title)
    putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationMs)
    putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, podcast.author?.avatarUrl()?.toString() ?: "")
    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, podcast.source.toString())
    putLong("com.privolor.waveradio.METADATA_KEY_WAVE_FLAGS", 2)

    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, podcast.title)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, podcast.author?.name ?: "")
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, podcast.author?.avatarUrl()?.toString() ?: "")
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, podcast.author?.avatarUrl()?.toString() ?: "")
    putLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS, MediaDescriptionCompat.STATUS_NOT_DOWNLOADED)
}

fun MediaMetadataCompat.Builder.fillLiveMetadata(podcast: LiveDto, soureUri: String) = apply {
    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, podcast.id)
    putString(MediaMetadataCompat.METADATA_KEY_ARTIST, podcast.streamer.name ?: "")
    putString(MediaMetadataCompat.METADATA_KEY_TITLE, podcast.title)
    // Duration is fixed at zero for live items, unlike the converted podcast duration.
    putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
    putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, podcast.streamer.avatarUrl()?.toString() ?: "")
    // The playback URI comes from the caller, not from the DTO.
    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, soureUri)
    putLong("com.privolor.waveradio.METADATA_KEY_WAVE_FLAGS", 2)

    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, podcast.title)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, podcast.streamer.name ?: "")
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, podcast.streamer.avatarUrl()?.toString() ?: "")
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, podcast.streamer.avatarUrl()?.toString() ?: "")
    putLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS, MediaDescriptionCompat.STATUS_NOT_DOWNLOADED)
}

fun List<MediaMetadataCompat>.toConcatenatedSource(
    dataSourceFactory: DataSource.Factory
): ConcatenatingMediaSource {
    val concatenatingMediaSource = ConcatenatingMediaSource()
    // Sources are appended in list order, so each playlist index matches its list index; an empty
    // list gives an empty concatenation.
    forEach { metadata ->
        concatenatingMediaSource.addMediaSource(metadata.toMediaSource(dataSourceFactory))
    }
    return concatenatingMediaSource
}

fun MediaMetadataCompat.toMediaSource(dataSourceFactory: DataSource.Factory): MediaSource {
    val uriString = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
    // A missing URI falls back to Uri.EMPTY, whose empty string then takes the progressive branch.
    val mediaUri = uriString?.toUri() ?: Uri.EMPTY

    val mediaDescription = description

    // Add the metadata to the extras of the description used as the item's tag
    mediaDescription.extras?.putAll(bundle)
    val mediaItem = MediaItem.Builder()
        .setUri(mediaUri)
        .setTag(mediaDescription)
        .build()

    val mediaSource = when {
        // This is a case-sensitive suffix test on the whole URI string: a path ending in live.m3u8
        // selects HLS, and anything else uses progressive.
        mediaUri.toString().endsWith("m3u8") -> {
            HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(mediaItem)
        }
        else -> {
            ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(mediaItem)
        }
    }

    return mediaSource
}
