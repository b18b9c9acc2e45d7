/*
 * Builds VoiceBottleCard holders for UserDto items using the item_voice_bottle_card layout.
 */
package com.privolor.waveradio.api.voicebottle

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto

/** Builds the voice bottle's cards; see [VoiceBottleCard]. */
class VoiceBottleItem(
    private val topPosition: () -> Int,
    private val onEvent: (VoiceBottleCard.Event) -> Unit,
    private val styleLabels: () -> List<String>?,
) : ItemBuilder<UserDto> {
    /**
     * Each holder gets the same three callbacks, so all cards share one top check, one event sink
     * and one label source.
     */
    override fun createViewHolder(itemView: View): ItemHolder<UserDto> =
        VoiceBottleCard(itemView, topPosition, onEvent, styleLabels)

    override fun getItemType(): Class<UserDto> = UserDto::class.java

    override fun getLayoutId(): Int = R.layout.item_voice_bottle_card
}
