package com.privolor.waveradio.live.gift.giftdialog

import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.gift.GiftTabResponse
import com.privolor.waveradio.dto.subscription.SubscriptionItemType
import com.privolor.waveradio.dto.subscription.SubscriptionReward
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class GiftDialogRepository(
    private val chatRoomId: String,
    private val liveApiClient: LiveRepository,
    private val messageApiClient: MessageApiClient
) :
    GiftDialogDataSource {

    override fun getCoinBalance(userId: String?): Single<Int> {
        // A null or empty user id yields a balance of zero without any network call.
        return if (userId.isNullOrEmpty()) {
            Single.just(0)
        } else {
            // The balance is the count of the user's GiftCoin subscription reward.
            liveApiClient.fetchSubscriptionReward(
                userId,
                SubscriptionItemType.GiftCoin
            )
                .map(SubscriptionReward::count)
        }
    }

    override fun getToastEventName(): String {
        return "forum_gifting_toast_sent"
    }

    override fun fetchGiftTabs(receiver: UserDto?): Single<GiftTabResponse> {
        // A missing receiver is sent as an empty id, so tabs are still fetched for the chat room.
        return messageApiClient.getGiftTabs(
            chatRoomId,
            receiver?.id ?: ""
        ).observeOn(AndroidSchedulers.mainThread())
    }

    override fun sendGift(
        selectedGift: Gift,
        receiver: UserDto,
        isDiscountGift: Boolean,
        comboId: String
    ): Completable {
        // Discount flag and comboId are not passed on; only room, gift and receiver ids reach the
        // API, and the response value is dropped. The panel hears the answer on the main thread, as
        // from the other gift sources.
        return messageApiClient.sendGift(chatRoomId, selectedGift.id, receiver.id).ignoreElement()
            .observeOn(AndroidSchedulers.mainThread())
    }
}
