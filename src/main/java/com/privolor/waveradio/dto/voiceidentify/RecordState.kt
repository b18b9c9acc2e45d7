/*
 * Ties each recording state to the three drawable resource ids a screen needs for it: a
 * background, an icon and an animation frame. All three states use the same background and differ
 * only in icon and frame.
 */
package com.privolor.waveradio.dto.voiceidentify

import com.privolor.waveradio.R

enum class RecordState(
    val bgResId: Int,
    val iconResId: Int,
    val frameResId: Int
) {
    PLAYING(R.drawable.v2_bg_voice_identify_recording, R.drawable.v2_icon_voice_identify_record, R.drawable.v2_part_anim_frame_voice_identify_recording),
    PLAYING2(R.drawable.v2_bg_voice_identify_recording, R.drawable.v2_icon_voice_identify_recording, 2131231222),
    STOP(R.drawable.v2_bg_voice_identify_recording, R.drawable.v2_icon_voice_identify_stop, R.drawable.v2_part_anim_frame_voice_identify_stop)
}
