package com.privolor.waveradio.live.gift.giftdialog

import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.forum.ForumPost
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.gift.GiftTabResponse
import forum.ForumRepository
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Data source for gifts sent on a forum post. Gift tabs and sending go
 * through the forum API using the post's id; the coin balance is always 0.
 */
class ForumGiftDataSource(
    private val forumPost: ForumPost,
    private val forumApiClient: ForumRepository,
) : GiftDialogDataSource {

    private val toastKey = "forum_gifting_toast_sent"
    /**
     * Forum gifting reports no coin balance, whatever userId is passed.
     */
    override fun getCoinBalance(userId: String?): Single<Int> = Single.just(0)

    override fun getToastEventName() = toastKey

    override fun fetchGiftTabs(receiver: UserDto?): Single<GiftTabResponse> =
        forumApiClient.loadGiftTabs(forumPost.postId)

    /**
     * Only the post id and gift id are sent. The response element is dropped, so callers see only
     * completion or error.
     */
    override fun sendGift(
        selectedGift: Gift,
        receiver: UserDto,
        discount: Boolean,
        comboId: String
    ): Completable =
        forumApiClient.sendGift(forumPost.postId, selectedGift.id).ignoreElement()

}
