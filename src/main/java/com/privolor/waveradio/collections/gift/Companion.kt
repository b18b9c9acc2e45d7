/*
 * Binds a user dto to a select callback, so invoking it passes that user's id to the callback.
 */
package com.privolor.waveradio.collections.gift

import com.privolor.waveradio.dto.collections.gift.CollectionGiftUserDto

internal class Companion(
    private val onSelect: (userId: String) -> Unit,
    private val dto: CollectionGiftUserDto
) : Function0<Unit> {
    override fun invoke() {
        onSelect(dto.user.id)
    }
}
