/*
 * A parcelable sealed choice between two push stream modes, sound and video, that can be passed
 * through bundles.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class PushStreamMode: Parcelable {
    @Parcelize
    object SoundMode: PushStreamMode()
    @Parcelize
    object VideoMode: PushStreamMode()
}
