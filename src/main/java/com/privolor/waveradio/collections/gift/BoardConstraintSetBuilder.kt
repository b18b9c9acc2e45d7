/*
 * Reports how many gift entries the given list holds, as an Int.
 */
package com.privolor.waveradio.collections.gift

import com.privolor.waveradio.dto.collections.gift.CollectionGiftDto

internal class BoardConstraintSetBuilder(
    private val ranks:List<CollectionGiftDto>
) : Function0<Int> {
    override fun invoke(): Int = ranks.size
}
