/*
 * Predicate deciding whether a discount gift applies to a gift tab response.
 */
package app.live

import com.privolor.waveradio.dto.LiveDiscountGiftInfo
import com.privolor.waveradio.dto.gift.GiftTabResponse

class DiscountTabMatcher(
    private val info: LiveDiscountGiftInfo
) : (GiftTabResponse) -> Boolean {
    override fun invoke(response: GiftTabResponse): Boolean {
        // An all-tabs target matches whatever tabs arrive; otherwise one listed tab id is enough.
        return if (!info.targetTabs.all)
            response.tabs.any { info.targetTabs.tabIds.contains(it.id) }
        else true
    }
}
