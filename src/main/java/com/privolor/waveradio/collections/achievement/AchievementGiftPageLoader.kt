/*
 * Builds one page of gifts for a user, using the view model's client, user id and the gift type
 * held at call time, so a changed type affects later loads. A null cursor is sent as an empty
 * string.
 */
package com.privolor.waveradio.collections.achievement

import com.privolor.waveradio.dto.collections.achievement.AchievementDto
import com.privolor.waveradio.util.data.Page
import io.reactivex.rxjava3.core.Single

// Loads gift pages for the gift type currently selected in the view model.
internal class AchievementGiftPageLoader(private val viewModel: AchievementViewModel) :
    (Page<AchievementDto>) -> Single<Page<AchievementDto>> {
    /**
     * Throws a NullPointerException if giftType has no value yet, so it must be set before the
     * pager loads.
     */
    override fun invoke(page: Page<AchievementDto>): Single<Page<AchievementDto>> =
        Single.fromPublisher(viewModel.apiClient.getGifts(
            userId = viewModel.userId,
            giftType = viewModel.giftType.value!!,
            cursor = page.cursor ?: ""
        ).toFlowable())
}
