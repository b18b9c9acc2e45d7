package com.privolor.waveradio.api.live

import N8.b_2
import N8.y_2
import com.privolor.waveradio.api.live.LiveApiSource.InviteUserBody
import com.privolor.waveradio.api.live.LiveApiSource.StickerBody
import com.privolor.waveradio.api.live.LiveApiSource.StickerContentBody
import com.privolor.waveradio.api.live.LiveApiSource.UpdateBackgroundBody
import com.privolor.waveradio.api.live.LiveApiSource.UpdateTopicBody
import com.privolor.waveradio.api.live.LiveApiSource.VoteContentBody
import com.privolor.waveradio.dto.AudienceUser
import com.privolor.waveradio.dto.CreateLiveConfig
import com.privolor.waveradio.dto.DJGroup
import com.privolor.waveradio.dto.EnterLiveMessage
import com.privolor.waveradio.dto.ImageReviewDto
import com.privolor.waveradio.dto.LeaderBoardDto
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.PayRoomStatusDto
import com.privolor.waveradio.dto.PostComment
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.gift.GiftTabResponse
import com.privolor.waveradio.dto.groupcall.AcceptGroupCallDto
import com.privolor.waveradio.dto.groupcall.GroupCallToken
import com.privolor.waveradio.dto.groupcall.Mode
import com.privolor.waveradio.dto.groupcall.SetAgoraState
import com.privolor.waveradio.dto.groupcall.SetAgoraStatePayToUse
import com.privolor.waveradio.dto.live.BulletMessageBody
import com.privolor.waveradio.dto.live.Category
import com.privolor.waveradio.dto.live.CheckPushStreamDto
import com.privolor.waveradio.dto.live.FreeBulletDto
import com.privolor.waveradio.dto.live.LiveConfig
import com.privolor.waveradio.dto.live.LiveRecommendUser
import com.privolor.waveradio.dto.live.PublishLiveDebugDto
import com.privolor.waveradio.dto.live.QueryType
import com.privolor.waveradio.dto.live.RecommendLiveRoomDto
import com.privolor.waveradio.dto.live.StreamingTimeBody
import com.privolor.waveradio.dto.live.UserIdDto
import com.privolor.waveradio.dto.live.admin.LiveRoomAudienceInfo
import com.privolor.waveradio.dto.live.wishlist.GetWishlistGiftResponseDto
import com.privolor.waveradio.dto.live.wishlist.SaveWishlistGiftResultDto
import com.privolor.waveradio.dto.live.wishlist.WishlistGiftItem
import com.privolor.waveradio.dto.live.wishlist.WishlistGiftsBody
import com.privolor.waveradio.dto.lottery.Lottery
import com.privolor.waveradio.dto.newbie_mission.RewardDto
import com.privolor.waveradio.dto.pubnub.LiveComment
import com.privolor.waveradio.dto.subscription.SubscriptionItemType
import com.privolor.waveradio.dto.subscription.SubscriptionReward
import com.privolor.waveradio.util.data.Page

/**
 * Wraps LiveApiSource calls, turning responses into Unit or mapped values and choosing the
 * scheduler each result is delivered on.
 */
class LiveRepository(
        private val liveApiSource: LiveApiSource
) {
    // Emits whenever a lottery share is posted.
    private val lotteryShareSubject = p9.b_2.d<Boolean>()
    /**
     * Exposes the subject itself, so any holder can push values into it, not just observe them.
     */
    val lotteryShareEvents
        get() = lotteryShareSubject

    fun voteOnLive(liveId: String, voteId: String, optionId: String): y_2<Unit> {
        return liveApiSource.vote(liveId, voteId, optionId)
            .y(Unit)
            .z(Q8.a_2.a())
    }

    fun fetchLive(liveId: String): y_2<LiveDto> {
        return liveApiSource.getLiveByLiveId(liveId)
            .z(Q8.a_2.a())
    }

    fun fetchLiveConfig(): y_2<LiveConfig> {
        return liveApiSource.getLiveConfig()
            .z(Q8.a_2.a())
    }

    /**
     * A fresh deduplicator is built per call because it appends into the list it is given; reusing
     * one would grow the tabs across calls.
     */
    fun fetchLiveGiftTabs(liveId: String, userId: String): y_2<GiftTabResponse> {
        return liveApiSource.getLiveGiftTabs(liveId, userId)
            .x(GiftTabDeduplicator(mutableListOf()))
            .z(Q8.a_2.a())
    }

    fun fetchLeaderBoards(liveId: String, page: Page<LeaderBoardDto>): y_2<Page<LeaderBoardDto>> {
        // A page with no cursor asks for the first page with an empty string.
        return liveApiSource.getLiveLeaderBoards(liveId, page.cursor ?: "")
            .z(Q8.a_2.a())
    }

    fun fetchLiveTabs(type: Int): y_2<List<Category>> {
        return liveApiSource.getLiveTabs(type)
            .x(CategoryPageMapper::invoke)
            .z(Q8.a_2.a())
    }

    fun fetchLives(
        category: Category?,
        page: Page<LiveDto>,
        sortBy: LiveSortOrder,
        enableWelcomeMode: Boolean,
        isVideoMode: Boolean
    ): y_2<Page<LiveDto>> {
        // A null category or cursor is sent as an empty string, which the Default sort order also
        // uses as its query value.
        return liveApiSource.getLives(category?.categoryId ?: "", page.cursor ?: "", sortBy.queryString, enableWelcomeMode, isVideoMode)
            .z(Q8.a_2.a())
    }

    fun fetchPrivateRoomInvitedUsers(
        liveId: String,
        page: Page<LiveRecommendUser>,
        queryString:String = ""
    ): y_2<Page<LiveRecommendUser>> {
        return liveApiSource.getPrivateRoomInvitedUsers(liveId, page.cursor ?: "", queryString)
            .z(Q8.a_2.a())
    }

    fun fetchRecommendLiveRoom(
        type: QueryType = QueryType.MostViewerLive
    ): y_2<RecommendLiveRoomDto> {
        // The query type is sent by its ordinal, so reordering QueryType changes what the server
        // receives.
        return liveApiSource.getRecommendLiveRoom(type.ordinal)
            .z(Q8.a_2.a())
    }

    fun fetchRecommendTopics(): y_2<Page<String>> {
        return liveApiSource.getRecommendTopics()
            .z(Q8.a_2.a())
    }

    fun fetchStreamer(liveId: String): y_2<UserDto> {
        return liveApiSource.getStreamerByLive(liveId)
            .z(Q8.a_2.a())
    }

    fun fetchSubscriptionReward(streamerId: String, type: SubscriptionItemType): y_2<SubscriptionReward> {
        return liveApiSource.getSubscriptionReward(streamerId, type.value)
            .z(Q8.a_2.a())
    }

    fun fetchTagStreamers(tagId: String, type: Int, filterByGender: Boolean): y_2<Page<UserDto>> {
        return liveApiSource.getTagStreamers(tagId, type, filterByGender)
            .z(Q8.a_2.a())
    }

    fun fetchWishlistGift(liveId: String): y_2<GetWishlistGiftResponseDto> {
        return liveApiSource.getWishlistGift(liveId)
            .z(Q8.a_2.a())
    }

    fun inviteUserToPrivateRoom(liveId: String, userId: String): y_2<Unit> {
        return liveApiSource.inviteUserInPrivateRoom(liveId, InviteUserBody(userId))
            .y(Unit)
            .z(Q8.a_2.a())
    }

    fun keepStream(liveId: String): y_2<LiveDto> {
        return liveApiSource.keepStream(liveId)
            .z(Q8.a_2.a())
    }

    fun keepView(liveDto: LiveDto): y_2<LiveDto> {
        return liveApiSource.keepView(liveDto.id)
            .z(Q8.a_2.a())
    }

    fun kickOutUser(liveId: String, userId: String): b_2 {
        return liveApiSource.kickOutUser(liveId, userId)
            .m(Q8.a_2.a())
    }

    fun leaveGroupCallWaitingQueue(liveDto: LiveDto): b_2 {
        return liveApiSource.leaveGroupCallWaitingQueue(liveDto.id)
            .n()
            .m(Q8.a_2.a())
    }

    /**
     * Unlike most calls here, this one subscribes on o9.a_2.b() and sets no delivery scheduler.
     */
    fun leaveStream(liveDto: LiveDto): b_2 {
        return liveApiSource.leaveStream(liveDto.id)
            .t(o9.a_2.b())
            .n()
    }
    /**
     * The scheduler is applied before the result is replaced by Unit; the Unit form is what
     * callers subscribe to.
     */
    fun payEntranceFee(liveId: String): y_2<Unit> {
        return liveApiSource.payEntranceFee(liveId)
            .m(Q8.a_2.a())
            .y(Unit)
    }

    fun postBulletMessage(liveId: String, bulletMessageBody: BulletMessageBody): y_2<Unit> {
        return liveApiSource.postBulletMessage(liveId, bulletMessageBody)
            .x { Unit }
            .z(Q8.a_2.a())
    }

    fun postComment(liveDto: LiveDto, msg: String, mentionedUser: UserDto?): y_2<Unit> {
        return liveApiSource.postComment(liveDto.id, PostComment.TextMsg(msg, mentionedUser))
            .z(Q8.a_2.a())
    }

    fun postExtendStreamingTime(liveId: String): y_2<StreamingTimeBody> {
        return liveApiSource.postExtendStreamingTime(liveId)
            .z(Q8.a_2.a())
    }

    fun postGroupCallSpeaking(liveId: String): b_2 {
        return liveApiSource.postGroupCallSpeaking(liveId)
            .n()
            .m(Q8.a_2.a())
    }

    fun acceptGroupCall(liveDto: LiveDto, user: UserDto): y_2<LiveDto> {
        return liveApiSource.acceptGroupCall(liveDto.id, AcceptGroupCallDto(user.id))
            .z(Q8.a_2.a())
    }

    fun postImage(liveDto: LiveDto, imgUrl: String): y_2<ImageReviewDto> {
        return liveApiSource.postImage(liveDto.id, PostComment.ImageMsg(imgUrl))
            .z(Q8.a_2.a())
    }

    fun addSticker(liveId: String, stickerBody: StickerBody): y_2<Unit> {
        return liveApiSource.addSticker(liveId, stickerBody)
            .m(Q8.a_2.a())
            .y(Unit)
    }

    /**
     * The response value is discarded; callers get only completion or error.
     */
    fun postLike(liveId: String): b_2 {
        return liveApiSource.postLike(liveId)
            .z(Q8.a_2.a())
            .v()
    }

    fun reportAppState(isBackground: Boolean, liveId: String): y_2<Unit> {
        // Background and foreground states go to separate endpoints; either result is replaced by
        // Unit.
        return (if (isBackground) liveApiSource.appInBackground(liveId)
        else liveApiSource.appInForeground(liveId))
                    .y(Unit)
                    .z(Q8.a_2.a())
    }

    fun postLottery(liveDto: LiveDto): y_2<Lottery> {
        return liveApiSource.postLottery(liveDto.id)
            .z(Q8.a_2.a())
    }

    fun banUserMessage(liveId: String, userId: String): b_2 {
        return liveApiSource.banUserMessage(liveId, userId)
            .m(Q8.a_2.a())
    }

    /**
     * The share event fires before the request is subscribed, so listeners hear of it even when
     * the request later fails or is never subscribed.
     */
    fun postLotteryShare(liveDto: LiveDto): b_2 {
        lotteryShareSubject.onNext(true)
        return liveApiSource.postLotteryShare(liveDto.id)
            .m(Q8.a_2.a())
    }

    fun checkLastPushStream(): y_2<CheckPushStreamDto> {
        return liveApiSource.checkLastPushStream()
            .z(Q8.a_2.a())
    }

    /**
     * No delivery scheduler is set, so completion arrives on whatever thread the API source uses.
     */
    fun postShare(liveId: String): b_2 {
        return liveApiSource.postShare(liveId)
            .n()
    }

    fun checkPayRoomHasPay(liveId: String): y_2<PayRoomStatusDto> {
        return liveApiSource.checkPayRoomHasPay(liveId)
            .z(Q8.a_2.a())
    }

    fun postWishlistGifts(liveId: String, gifts:List<WishlistGiftItem>): y_2<Unit> {
        return liveApiSource.postWishlistGifts(liveId,WishlistGiftsBody(gifts))
            .y(Unit)
            .z(Q8.a_2.a())
    }


    fun checkStickerContent(content: String): y_2<Unit> {
        return liveApiSource.checkStickerContent(StickerContentBody(content))
            .m(Q8.a_2.a())
            .y(Unit)
    }

    fun publishLive(liveDto: LiveDto, ip: String): y_2<LiveDto> {
        return liveApiSource.publishLive(liveDto.id, PublishLiveDebugDto(ip))
            .z(Q8.a_2.a())
    }

    fun claimCaldeNoReward(liveId: String): y_2<RewardDto> {
        return liveApiSource.claimCaldeNoReward(liveId)
            .z(Q8.a_2.a())
    }

    fun removeSticker(liveId:String,stickerId:String): y_2<Unit> {
        return liveApiSource.removeSticker(liveId,stickerId)
            .m(Q8.a_2.a())
            .y(Unit)
    }

    fun createGroupcallVote(liveId: String, title:String): y_2<LiveDto> {
        return liveApiSource.createGroupcallVote(liveId,VoteContentBody(title))
            .z(Q8.a_2.a())
    }

    fun requestJoinGroupCall(liveDto: LiveDto): y_2<GroupCallToken> {
        return liveApiSource.requestJoinGroupCall(liveDto.id)
            .z(Q8.a_2.a())
    }

    fun createStream(config: CreateLiveConfig): y_2<LiveDto> {
        return liveApiSource.createStream(config)
            .z(Q8.a_2.a())
    }

    fun leaveGroupCall(liveDto: LiveDto, userId: String): b_2 {
        return liveApiSource.leaveGroupCall(liveDto.id, UserIdDto(userId))
            .m(Q8.a_2.a())
    }

    fun deleteLive(liveId: String, reason: Int): y_2<LiveDto> {
        return liveApiSource.deleteLive(liveId, reason)
            .z(Q8.a_2.a())
    }

    fun resumeStream(liveId: String): y_2<LiveDto> {
        return liveApiSource.resumeStream(liveId)
            .z(Q8.a_2.a())
    }

    /**
     * Opening and closing the camera are separate endpoints chosen by the flag.
     */
    fun toggleCamera(isEnable: Boolean, liveId: String): y_2<Unit> {
        return (if (isEnable) liveApiSource.openCamera(liveId)
        else liveApiSource.closeCamera(liveId))
                    .y(Unit)
                    .z(Q8.a_2.a())
    }

    fun saveWishlistGift(liveId: String,gifts:List<WishlistGiftItem>): y_2<SaveWishlistGiftResultDto> {
        return liveApiSource.saveWishlistGift(liveId,WishlistGiftsBody(gifts))
            .z(Q8.a_2.a())
    }

    fun endVote(liveId: String, voteId: String): y_2<Unit> {
        return liveApiSource.endVote(liveId, voteId)
            .y(Unit)
            .z(Q8.a_2.a())
    }

    /**
     * No scheduler is applied here, so callers must pick the delivery thread themselves.
     */
    fun setGroupCallState(liveId: String, state: Mode): y_2<LiveDto> {
        return liveApiSource.setGroupCallState(liveId, SetAgoraState(state.value))
    }

    fun enterStream(liveId: String): y_2<EnterLiveMessage> {
        return liveApiSource.enterStream(liveId)
            .z(Q8.a_2.a())
    }

    /**
     * Like setGroupCallState, the result is returned without a scheduler.
     */
    fun setGroupCallStatePayToUse(liveId: String): y_2<LiveDto> {
        return liveApiSource.setGroupCallStatePayToUse(liveId, SetAgoraStatePayToUse())
    }

    fun fetchFreeBullets(streamerId:String): y_2<FreeBulletDto> {
        return liveApiSource.getAllFreeBullet(streamerId)
            .z(Q8.a_2.a())
    }

    fun fetchDjGroup(): y_2<DJGroup> {
        return liveApiSource.showDJGroup()
            .z(Q8.a_2.a())
    }

    fun fetchAudienceInfo(liveId:String,userId:String): y_2<LiveRoomAudienceInfo> {
        return liveApiSource.getAudienceInfoByUserId(liveId,userId)
            .z(Q8.a_2.a())
    }

    /**
     * Muting and unmuting a group call user use separate endpoints; both return the updated live.
     */
    fun setGroupcallMute(isMute:Boolean,liveDto:LiveDto,userId:String): y_2<LiveDto> {
        return if(isMute) liveApiSource.postGroupcallMute(liveDto.id,userId).z(Q8.a_2.a())
        else liveApiSource.deleteGroupcallMute(liveDto.id,userId).z(Q8.a_2.a())
    }

    fun fetchCurrentAudiences(liveId:String,page:Page<AudienceUser>): y_2<Page<AudienceUser>> {
        return liveApiSource.getCurrentAudiences(liveId, page.cursor ?: "")
            .z(Q8.a_2.a())
    }

    /**
     * The flag picks between setting and clearing mute on the live.
     */
    fun setMute(isMute:Boolean,liveDto: LiveDto): y_2<LiveDto> {
        return if(isMute) liveApiSource.postMute(liveDto.id)
            .z(Q8.a_2.a())
        else liveApiSource.deleteMute(liveDto.id).z(Q8.a_2.a())
    }

    fun fetchFollowingLives(page: Page<LiveDto>): y_2<Page<LiveDto>> {
        return liveApiSource.getFollowingLives(page.cursor ?: "")
            .z(Q8.a_2.a())
    }

    fun unbanUserMessage(liveId: String, userId: String): b_2 {
        return liveApiSource.unBanUserMessage(liveId, userId)
            .m(Q8.a_2.a())
    }

    /**
     * A null page is treated like a page with no cursor and fetches from the start.
     */
    fun fetchGroupCallQueue(liveDto: LiveDto, page: Page<UserDto>?): y_2<Page<UserDto>> {
        return liveApiSource.getGroupCallQueue(liveDto.id, page?.cursor ?: "")
            .z(Q8.a_2.a())
    }

    fun updateBackground(liveId: String, url: String): y_2<LiveDto> {
        return liveApiSource.updateBackground(liveId, UpdateBackgroundBody(url))
            .z(Q8.a_2.a())
    }

    /**
     * A failed request becomes an empty page, so callers get an empty list instead of an error;
     * the mapping runs after the scheduler switch, on the delivery thread.
     */
    fun fetchHistoryComments(liveId: String): y_2<List<LiveComment>> {
        return liveApiSource.getHistoryComments(liveId)
            .C { Page.empty() }
            .z(Q8.a_2.a())
            .x(LiveCommentPageMapper::invoke)
    }

    fun updateSticker(
            liveId: String,
            stickerId: String,
            stickerContentBody: StickerContentBody
    ): y_2<Unit> {
        return liveApiSource.updateSticker(liveId, stickerId, stickerContentBody)
            .m(Q8.a_2.a())
            .y(Unit)
    }

    fun updateTopic(liveId: String, topic: String): y_2<LiveDto> {
        return liveApiSource.updateTopic(liveId, UpdateTopicBody(topic))
            .z(Q8.a_2.a())
    }

    /**
     * queryString is what the lives request sends as sort order; i18nKey names the label text, and
     * several orders share the same key.
     */
    enum class LiveSortOrder(
        val queryString: String,
        val i18nKey: String
    ) {
        Default("", "btn_ok"),
        Random("random", "btn_ok"),
        TwoTrendingOneNewest("two_trending_one_newest", "btn_ok"),
        AllViewCount("all_viewer_count", "liveroom_filter_trending"),
        EditorChoice("editors_choice", "liveroom_filter_choice"),
        MaleFirst("male_first", "liveroom_filter_male"),
        FemaleFirst("female_first", "liveroom_filter_female"),
        LatestFirst("newest", "liveroom_filter_latest"),

    }
}
