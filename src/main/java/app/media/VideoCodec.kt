/*
 * Lets a video encoder setup name its codec as a single enum value. Each constant writes its own
 * MIME type, profile and level into a MediaFormat that the caller supplies. Both constants use
 * level 3.1, and the keys they set replace any values already stored under them.
 */
package app.media

import android.media.MediaCodecInfo
import android.media.MediaFormat

enum class VideoCodec {
    /**
     * H.264 at Baseline profile, level 3.1.
     */
    Avc {
        override fun addInfoToMediaFormat(mediaFormat: MediaFormat) {
            mediaFormat.setString(
                MediaFormat.KEY_MIME,
                "video/avc"
            )
            mediaFormat.setInteger(
                MediaFormat.KEY_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline
            )
            mediaFormat.setInteger(
                MediaFormat.KEY_LEVEL,
                MediaCodecInfo.CodecProfileLevel.AVCLevel31
            )
        }
    },
    /**
     * H.265 at Main profile, main tier, level 3.1.
     */
    Hevc {
        override fun addInfoToMediaFormat(mediaFormat: MediaFormat) {
            mediaFormat.setString(
                MediaFormat.KEY_MIME,
                "video/hevc"
            )
            mediaFormat.setInteger(
                MediaFormat.KEY_PROFILE,
                MediaCodecInfo.CodecProfileLevel.HEVCProfileMain
            )
            mediaFormat.setInteger(
                MediaFormat.KEY_LEVEL,
                MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel31
            )
        }
    },
    /**
     * The semicolon ends the constant list, which Kotlin requires before the enum can declare
     * members.
     */
    ;
    /**
     * Because this is abstract, every constant has to supply its own override.
     */
    abstract fun addInfoToMediaFormat(mediaFormat: MediaFormat)
}
