/*
 * Wraps each LiveApiSource request for live rooms in a Single or Completable for callers, usually
 * adding observeOn(AndroidSchedulers.mainThread()) so results arrive on the Android main thread.
 * Completable requests whose callers need a value are turned into Single<Unit>, and a few requests
 * swallow failures with onErrorComplete or onErrorReturn. Paged calls take a Page and forward its
 * cursor, sending an empty string when the cursor is null. The only state is a PublishSubject:
 * postLotteryShare pushes to it and lotteryShareEvents exposes it.
 */
package com.privolor.waveradio.api.live

import io.reactivex.Completable
import io.reactivex.Single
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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * The API source is the only dependency, and lotteryShareEvents on one instance sees only the
 * shares posted through that same instance.
 */
class LiveRepository(
        private val liveApiSource: LiveApiSource
) {
    // Emits whenever a lottery share is posted.
    private val lotteryShareSubject = PublishSubject.create<Boolean>()
    /**
     * Returns the PublishSubject itself, so a subscriber gets only the events emitted after it
     * subscribes, with no replay of earlier shares.
     */
    val lotteryShareEvents
        get() = lotteryShareSubject

    /**
     * Converts the Completable vote request into Single<Unit>, which emits Unit when the request
     * completes and passes its error on otherwise.
     */
    fun voteOnLive(liveId: String, voteId: String, optionId: String): Single<Unit> {
        return liveApiSource.vote(liveId, voteId, optionId)
            .toSingleDefault(Unit)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchLive(liveId: String): Single<LiveDto> {
        return liveApiSource.getLiveByLiveId(liveId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchLiveConfig(): Single<LiveConfig> {
        return liveApiSource.getLiveConfig()
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * GiftTabDeduplicator appends into the list it is given, so each call starts it with a fresh
     * empty list; tabs with ids [a, b, a] come back as the first a, then b.
     */
    fun fetchLiveGiftTabs(liveId: String, userId: String): Single<GiftTabResponse> {
        return liveApiSource.getLiveGiftTabs(liveId, userId)
            .map(GiftTabDeduplicator(mutableListOf()))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A null cursor on the given page is sent as an empty string, and the page the source returns
     * is emitted without mapping.
     */
    fun fetchLeaderBoards(liveId: String, page: Page<LeaderBoardDto>): Single<Page<LeaderBoardDto>> {
        return liveApiSource.getLiveLeaderBoards(liveId, page.cursor ?: "")
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * CategoryPageMapper keeps only the data list of the returned page, so its cursor is dropped.
     */
    fun fetchLiveTabs(type: Int): Single<List<Category>> {
        return liveApiSource.getLiveTabs(type)
            .map(CategoryPageMapper::invoke)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchLives(
        category: Category?,
        page: Page<LiveDto>,
        sortBy: LiveSortOrder,
        enableWelcomeMode: Boolean,
        isVideoMode: Boolean
    ): Single<Page<LiveDto>> {
        // A null category sends an empty categoryId and a null cursor an empty cursor; sortBy
        // contributes its queryString, so LatestFirst sends newest.
        return liveApiSource.getLives(category?.categoryId ?: "", page.cursor ?: "", sortBy.queryString, enableWelcomeMode, isVideoMode)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchPrivateRoomInvitedUsers(
        liveId: String,
        page: Page<LiveRecommendUser>,
        queryString:String = ""
    ): Single<Page<LiveRecommendUser>> {
        // queryString defaults to empty, and a null cursor on the page is likewise sent as an
        // empty string.
        return liveApiSource.getPrivateRoomInvitedUsers(liveId, page.cursor ?: "", queryString)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchRecommendLiveRoom(
        type: QueryType = QueryType.MostViewerLive
    ): Single<RecommendLiveRoomDto> {
        // Sends the enum's ordinal, so the number for the default MostViewerLive depends on its
        // position in QueryType, and reordering those constants changes the request.
        return liveApiSource.getRecommendLiveRoom(type.ordinal)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchRecommendTopics(): Single<Page<String>> {
        return liveApiSource.getRecommendTopics()
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchStreamer(liveId: String): Single<UserDto> {
        return liveApiSource.getStreamerByLive(liveId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchSubscriptionReward(streamerId: String, type: SubscriptionItemType): Single<SubscriptionReward> {
        // Sends type.value, not the ordinal.
        return liveApiSource.getSubscriptionReward(streamerId, type.value)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchTagStreamers(tagId: String, type: Int, filterByGender: Boolean): Single<Page<UserDto>> {
        return liveApiSource.getTagStreamers(tagId, type, filterByGender)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchWishlistGift(liveId: String): Single<GetWishlistGiftResponseDto> {
        return liveApiSource.getWishlistGift(liveId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun inviteUserToPrivateRoom(liveId: String, userId: String): Single<Unit> {
        // Wraps the user id in an InviteUserBody and converts the Completable result to
        // Single<Unit>.
        return liveApiSource.inviteUserInPrivateRoom(liveId, InviteUserBody(userId))
            .toSingleDefault(Unit)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun keepStream(liveId: String): Single<LiveDto> {
        return liveApiSource.keepStream(liveId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun keepView(liveDto: LiveDto): Single<LiveDto> {
        // Only the id of the passed LiveDto is sent; the Single emits the LiveDto the source
        // returns, not the argument.
        return liveApiSource.keepView(liveDto.id)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun kickOutUser(liveId: String, userId: String): Completable {
        return liveApiSource.kickOutUser(liveId, userId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun leaveGroupCallWaitingQueue(liveDto: LiveDto): Completable {
        // onErrorComplete turns any failure into normal completion, so callers cannot tell whether
        // leaving the queue succeeded.
        return liveApiSource.leaveGroupCallWaitingQueue(liveDto.id)
            .onErrorComplete()
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike most calls here, this one subscribes on Schedulers.io() and sets no delivery scheduler.
     */
    fun leaveStream(liveDto: LiveDto): Completable {
        // onErrorComplete comes after subscribeOn, so any failure of the request completes the
        // Completable instead of erroring.
        return liveApiSource.leaveStream(liveDto.id)
            .subscribeOn(Schedulers.io())
            .onErrorComplete()
    }
    fun payEntranceFee(liveId: String): Single<Unit> {
        // observeOn sits before toSingleDefault, yet the Unit is still emitted on the main thread,
        // because toSingleDefault emits when the completion it receives arrives there.
        return liveApiSource.payEntranceFee(liveId)
            .observeOn(AndroidSchedulers.mainThread())
            .toSingleDefault(Unit)
    }

    fun postBulletMessage(liveId: String, bulletMessageBody: BulletMessageBody): Single<Unit> {
        // toSingle { Unit } emits Unit when the bullet request completes, with the same effect as
        // the toSingleDefault(Unit) used elsewhere.
        return liveApiSource.postBulletMessage(liveId, bulletMessageBody)
            .toSingle { Unit }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun postComment(liveDto: LiveDto, msg: String, mentionedUser: UserDto?): Single<Unit> {
        // The text and the optional mentioned user are wrapped in PostComment.TextMsg, and a null
        // mentionedUser is passed on as null.
        return liveApiSource.postComment(liveDto.id, PostComment.TextMsg(msg, mentionedUser))
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun postExtendStreamingTime(liveId: String): Single<StreamingTimeBody> {
        return liveApiSource.postExtendStreamingTime(liveId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun postGroupCallSpeaking(liveId: String): Completable {
        // Failures are swallowed by onErrorComplete, so a failed speaking report still completes.
        return liveApiSource.postGroupCallSpeaking(liveId)
            .onErrorComplete()
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun acceptGroupCall(liveDto: LiveDto, user: UserDto): Single<LiveDto> {
        // Only the user's id goes into AcceptGroupCallDto; the Single emits the LiveDto that comes
        // back.
        return liveApiSource.acceptGroupCall(liveDto.id, AcceptGroupCallDto(user.id))
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun postImage(liveDto: LiveDto, imgUrl: String): Single<ImageReviewDto> {
        // The image URL is wrapped in PostComment.ImageMsg, and the source answers with an
        // ImageReviewDto instead of a comment.
        return liveApiSource.postImage(liveDto.id, PostComment.ImageMsg(imgUrl))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * stickerBody is forwarded as given, and the Completable result becomes Single<Unit> after
     * observeOn.
     */
    fun addSticker(liveId: String, stickerBody: StickerBody): Single<Unit> {
        return liveApiSource.addSticker(liveId, stickerBody)
            .observeOn(AndroidSchedulers.mainThread())
            .toSingleDefault(Unit)
    }

    fun postLike(liveId: String): Completable {
        // ignoreElement drops the value the source emits, leaving only completion or error for the
        // caller.
        return liveApiSource.postLike(liveId)
            .observeOn(AndroidSchedulers.mainThread())
            .ignoreElement()
    }

    fun reportAppState(isBackground: Boolean, liveId: String): Single<Unit> {
        // isBackground picks the request: true calls appInBackground and false calls
        // appInForeground, and either Completable becomes Single<Unit>.
        return (if (isBackground) liveApiSource.appInBackground(liveId)
        else liveApiSource.appInForeground(liveId))
                    .toSingleDefault(Unit)
                    .observeOn(AndroidSchedulers.mainThread())
    }

    fun postLottery(liveDto: LiveDto): Single<Lottery> {
        return liveApiSource.postLottery(liveDto.id)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun banUserMessage(liveId: String, userId: String): Completable {
        return liveApiSource.banUserMessage(liveId, userId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun postLotteryShare(liveDto: LiveDto): Completable {
        // The event is pushed as soon as this method runs, before the returned Completable is
        // subscribed and whether or not the share request later succeeds.
        lotteryShareSubject.onNext(true)
        return liveApiSource.postLotteryShare(liveDto.id)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun checkLastPushStream(): Single<CheckPushStreamDto> {
        return liveApiSource.checkLastPushStream()
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun postShare(liveId: String): Completable {
        // No observeOn is added, so completion arrives on the thread the source signals on, and
        // any error becomes completion.
        return liveApiSource.postShare(liveId)
            .onErrorComplete()
    }

    fun checkPayRoomHasPay(liveId: String): Single<PayRoomStatusDto> {
        return liveApiSource.checkPayRoomHasPay(liveId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun postWishlistGifts(liveId: String, gifts:List<WishlistGiftItem>): Single<Unit> {
        // The gift list is wrapped in WishlistGiftsBody, and the Completable result becomes
        // Single<Unit>.
        return liveApiSource.postWishlistGifts(liveId,WishlistGiftsBody(gifts))
            .toSingleDefault(Unit)
            .observeOn(AndroidSchedulers.mainThread())
    }


    fun checkStickerContent(content: String): Single<Unit> {
        // The text is sent in a StickerContentBody; the Single emits Unit on completion and the
        // request's error otherwise.
        return liveApiSource.checkStickerContent(StickerContentBody(content))
            .observeOn(AndroidSchedulers.mainThread())
            .toSingleDefault(Unit)
    }

    fun publishLive(liveDto: LiveDto, ip: String): Single<LiveDto> {
        // The ip is sent inside PublishLiveDebugDto together with the live's id.
        return liveApiSource.publishLive(liveDto.id, PublishLiveDebugDto(ip))
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun claimCaldeNoReward(liveId: String): Single<RewardDto> {
        return liveApiSource.claimCaldeNoReward(liveId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun removeSticker(liveId:String,stickerId:String): Single<Unit> {
        return liveApiSource.removeSticker(liveId,stickerId)
            .observeOn(AndroidSchedulers.mainThread())
            .toSingleDefault(Unit)
    }

    /**
     * The title is wrapped in VoteContentBody; the Single emits the LiveDto the source returns.
     */
    fun createGroupcallVote(liveId: String, title:String): Single<LiveDto> {
        return liveApiSource.createGroupcallVote(liveId,VoteContentBody(title))
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun requestJoinGroupCall(liveDto: LiveDto): Single<GroupCallToken> {
        return liveApiSource.requestJoinGroupCall(liveDto.id)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun createStream(config: CreateLiveConfig): Single<LiveDto> {
        return liveApiSource.createStream(config)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun leaveGroupCall(liveDto: LiveDto, userId: String): Completable {
        // userId is wrapped in UserIdDto, and the live is identified by liveDto.id.
        return liveApiSource.leaveGroupCall(liveDto.id, UserIdDto(userId))
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun deleteLive(liveId: String, reason: Int): Single<LiveDto> {
        // reason is forwarded as the given Int.
        return liveApiSource.deleteLive(liveId, reason)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun resumeStream(liveId: String): Single<LiveDto> {
        return liveApiSource.resumeStream(liveId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun toggleCamera(isEnable: Boolean, liveId: String): Single<Unit> {
        // isEnable chooses openCamera or closeCamera, and both Completables are converted to
        // Single<Unit>.
        return (if (isEnable) liveApiSource.openCamera(liveId)
        else liveApiSource.closeCamera(liveId))
                    .toSingleDefault(Unit)
                    .observeOn(AndroidSchedulers.mainThread())
    }

    fun saveWishlistGift(liveId: String,gifts:List<WishlistGiftItem>): Single<SaveWishlistGiftResultDto> {
        // Sends the same WishlistGiftsBody as postWishlistGifts, but this request emits a
        // SaveWishlistGiftResultDto instead of Unit.
        return liveApiSource.saveWishlistGift(liveId,WishlistGiftsBody(gifts))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The Completable end-vote request is mapped to Single<Unit> before observeOn.
     */
    fun endVote(liveId: String, voteId: String): Single<Unit> {
        return liveApiSource.endVote(liveId, voteId)
            .toSingleDefault(Unit)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun setGroupCallState(liveId: String, state: Mode): Single<LiveDto> {
        // No observeOn is added, so the LiveDto arrives on the source's thread; the Mode is sent
        // as its value inside SetAgoraState.
        return liveApiSource.setGroupCallState(liveId, SetAgoraState(state.value))
    }

    fun enterStream(liveId: String): Single<EnterLiveMessage> {
        return liveApiSource.enterStream(liveId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun setGroupCallStatePayToUse(liveId: String): Single<LiveDto> {
        // Like setGroupCallState, this adds no observeOn; the body is a SetAgoraStatePayToUse
        // built with its defaults.
        return liveApiSource.setGroupCallStatePayToUse(liveId, SetAgoraStatePayToUse())
    }

    fun fetchFreeBullets(streamerId:String): Single<FreeBulletDto> {
        return liveApiSource.getAllFreeBullet(streamerId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchDjGroup(): Single<DJGroup> {
        return liveApiSource.showDJGroup()
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchAudienceInfo(liveId:String,userId:String): Single<LiveRoomAudienceInfo> {
        return liveApiSource.getAudienceInfoByUserId(liveId,userId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun setGroupcallMute(isMute:Boolean,liveDto:LiveDto,userId:String): Single<LiveDto> {
        // isMute selects postGroupcallMute or deleteGroupcallMute for userId, and each branch adds
        // its own observeOn.
        return if(isMute) liveApiSource.postGroupcallMute(liveDto.id,userId).observeOn(AndroidSchedulers.mainThread())
        else liveApiSource.deleteGroupcallMute(liveDto.id,userId).observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchCurrentAudiences(liveId:String,page:Page<AudienceUser>): Single<Page<AudienceUser>> {
        // A null cursor on the page is sent as an empty string.
        return liveApiSource.getCurrentAudiences(liveId, page.cursor ?: "")
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun setMute(isMute:Boolean,liveDto: LiveDto): Single<LiveDto> {
        // isMute true posts a mute and false deletes it, both for liveDto.id.
        return if(isMute) liveApiSource.postMute(liveDto.id)
            .observeOn(AndroidSchedulers.mainThread())
        else liveApiSource.deleteMute(liveDto.id).observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchFollowingLives(page: Page<LiveDto>): Single<Page<LiveDto>> {
        return liveApiSource.getFollowingLives(page.cursor ?: "")
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun unbanUserMessage(liveId: String, userId: String): Completable {
        return liveApiSource.unBanUserMessage(liveId, userId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchGroupCallQueue(liveDto: LiveDto, page: Page<UserDto>?): Single<Page<UserDto>> {
        // The page itself may be null; a null page and a null cursor both send an empty cursor.
        return liveApiSource.getGroupCallQueue(liveDto.id, page?.cursor ?: "")
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun updateBackground(liveId: String, url: String): Single<LiveDto> {
        return liveApiSource.updateBackground(liveId, UpdateBackgroundBody(url))
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchHistoryComments(liveId: String): Single<List<LiveComment>> {
        // Request errors are replaced with Page.empty() before the mapper runs, so a failed fetch
        // emits that page's data instead of an error; the mapping runs after observeOn, on the
        // main thread.
        return liveApiSource.getHistoryComments(liveId)
            .onErrorReturn { Page.empty() }
            .observeOn(AndroidSchedulers.mainThread())
            .map(LiveCommentPageMapper::invoke)
    }

    fun updateSticker(
            liveId: String,
            stickerId: String,
            stickerContentBody: StickerContentBody
    ): Single<Unit> {
        // stickerContentBody is passed as given, while checkStickerContent builds its body from a
        // String.
        return liveApiSource.updateSticker(liveId, stickerId, stickerContentBody)
            .observeOn(AndroidSchedulers.mainThread())
            .toSingleDefault(Unit)
    }

    fun updateTopic(liveId: String, topic: String): Single<LiveDto> {
        // The topic string is wrapped in UpdateTopicBody; the Single emits the LiveDto that comes
        // back.
        return liveApiSource.updateTopic(liveId, UpdateTopicBody(topic))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Each constant pairs the queryString that fetchLives sends as sortBy with an i18nKey; Default
     * sends an empty string.
     */
    enum class LiveSortOrder(
        val queryString: String,
        val i18nKey: String
    ) {
        /**
         * Default, Random and TwoTrendingOneNewest share the btn_ok key.
         */
        Default("", "btn_ok"),
        Random("random", "btn_ok"),
        TwoTrendingOneNewest("two_trending_one_newest", "btn_ok"),
        /**
         * For some constants the queryString differs from the name: AllViewCount sends
         * all_viewer_count and, below, LatestFirst sends newest.
         */
        AllViewCount("all_viewer_count", "liveroom_filter_trending"),
        EditorChoice("editors_choice", "liveroom_filter_choice"),
        MaleFirst("male_first", "liveroom_filter_male"),
        FemaleFirst("female_first", "liveroom_filter_female"),
        LatestFirst("newest", "liveroom_filter_latest"),

    }
}
