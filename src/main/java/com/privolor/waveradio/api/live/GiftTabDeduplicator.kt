package com.privolor.waveradio.api.live

import com.privolor.waveradio.dto.gift.GiftTabDto
import com.privolor.waveradio.dto.gift.GiftTabResponse

// Keeps only the first tab of each id, in order of first appearance.
internal class GiftTabDeduplicator(
    private val list: MutableList<GiftTabDto>
) : (GiftTabResponse) -> GiftTabResponse {
    /**
     * groupBy keeps keys in first-seen order, so taking each group's first entry keeps the
     * earliest tab per id; ids A, B, A give A, B. Results are appended to the list given at
     * construction, so it must start empty.
     */
    override fun invoke(response: GiftTabResponse): GiftTabResponse {
        response.tabs.groupBy { it.id }
            .values
            .forEach { list += it[0] }

        return response.copy(tabs = list)
    }
}
