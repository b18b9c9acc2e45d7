/*
 * Serves the gift dialog's data for one live stream: the coin balance, gift tabs for a receiver,
 * and sending a gift to a single receiver. Sending reads the combo count from the shared
 * GiftCountState. After the server answers, it stores the response's endDiscount flag in
 * discountApplied, which isDiscountApplied later returns.
 */
package com.privolor.waveradio.live.gift.giftdialog

import com.privolor.waveradio.api.gift.GiftRepository
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.gift.GiftTabResponse
import com.privolor.waveradio.dto.gift.SendGift
import com.privolor.waveradio.dto.subscription.SubscriptionItemType
import io.reactivex.Completable
import io.reactivex.Single

class GiftSendUseCase(
    private val liveDto: LiveDto,
    private val liveApiClient: LiveRepository,
    private val giftApiClient: GiftRepository,
    private val comboSettingCountRepository: GiftCountState
) : GiftDialogDataSource {

    var discountApplied = false
    private val toastEventName = ""

    fun isDiscountApplied() = discountApplied

    override fun getCoinBalance(userId: String?): Single<Int> =
        if (userId.isNullOrEmpty()) {
            // A null or empty user id answers 0 without calling the API.
            Single.just(0)
        } else {
            liveApiClient
                .fetchSubscriptionReward(userId, SubscriptionItemType.GiftCoin)
                .map { it.count }
        }

    override fun getToastEventName() = toastEventName

    override fun fetchGiftTabs(receiver: UserDto?): Single<GiftTabResponse> =
        liveApiClient.fetchLiveGiftTabs(liveDto.id, receiver?.id ?: "")

    override fun sendGift(selectedGift: Gift, receiver: UserDto, discount: Boolean, comboId: String): Completable =
        giftApiClient.sendGift(
            SendGift(
                liveId = liveDto.id,
                giftId = selectedGift.id,
                userIds = listOf(receiver.id),
                count = if (selectedGift.supportMultiNum) {
                    // Only gifts that support multiple numbers use the shared count. For example,
                    // a count of 10 sends 10; any other gift sends 1.
                    comboSettingCountRepository.count
                } else {
                    1
                },
                state = if (discount) {
                    SendGift.State.Discount
                } else {
                    SendGift.State.Dummy
                }.value,
                comboId = comboId)
        )
            .map {
                // Runs only on success, and the response is then dropped so that callers get a
                // Completable.
                discountApplied = it.endDiscount
            }
            .ignoreElement()

}
