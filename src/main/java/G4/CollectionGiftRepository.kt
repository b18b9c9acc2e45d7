/*
 * Wraps a collections API source for gifts, campaigns and achievement badges, with each method
 * making one source call and returning its result. Enum arguments are turned into integers before
 * they reach the source. Most results get observeOn with the RxJava io scheduler, so a caller's
 * later operators run there. The class holds no state beyond the source, and its calls need no set
 * order.
 */
package G4

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.privolor.waveradio.api.collections.gift.CollectionsApiSource
import com.privolor.waveradio.dto.collections.achievement.AchievementDto
import com.privolor.waveradio.dto.collections.achievement.AchievementGiftTab
import com.privolor.waveradio.dto.collections.gift.CampaignDtoByMonth
import com.privolor.waveradio.dto.collections.gift.CampaignType
import com.privolor.waveradio.dto.collections.gift.CollectionDtoByYear
import com.privolor.waveradio.dto.collections.gift.CollectionGiftUsersDto
import com.privolor.waveradio.dto.collections.gift.GiftDirection
import com.privolor.waveradio.dto.collections.gift.GiftsDtoByCampaign
import com.privolor.waveradio.dto.collections.gift.SendCollectionGiftBody
import com.privolor.waveradio.dto.collections.gift.SendCollectionGiftResponse
import com.privolor.waveradio.util.data.Page

class CollectionGiftRepository(
    private val source: CollectionsApiSource
) {

    fun sendGift(
        giftId: String,
        toUserId: String,
        campaignId: String,
        campaignType: CampaignType
    ): Single<SendCollectionGiftResponse> {
        // campaignType.ordinal sends the enum's declaration index, so reordering CampaignType
        // constants changes the integer the server receives; the first constant goes out as 0.
        return source.sendGift(
            SendCollectionGiftBody(
                giftId,
                toUserId,
                campaignId,
                campaignType.ordinal
            )
        ).observeOn(Schedulers.io())
    }

    /**
     * count defaults to 3, so a caller who omits it asks for the top three users; type and
     * direction are sent as ordinals, like the campaign type in sendGift.
     */
    fun getTopUsers(
        userId: String,
        giftId: String,
        campaignId: String,
        type: CampaignType,
        direction: GiftDirection,
        count: Int = 3
    ): Single<CollectionGiftUsersDto> {
        return source.getTopNUsers(
            userId,
            giftId,
            campaignId,
            type.ordinal,
            direction.ordinal,
            count
        ).observeOn(Schedulers.io())
    }

    fun getCollectionsByYear(userId: String): Single<CollectionDtoByYear> {
        return source.getCollectionsByYear(userId).observeOn(Schedulers.io())
    }

    fun getCampaignsByMonth(userId: String, year: Int, month: Int): Single<CampaignDtoByMonth> {
        return source.getCampaigns(userId, year, month).observeOn(Schedulers.io())
    }

    fun getBadgePage(
        userId: String,
        cursor: String,
    ): Single<Page<AchievementDto>> {
        // The cursor is forwarded as given, with no defaulting or checking here.
        return source.getBadges(
            userId,
            cursor
        ).observeOn(Schedulers.io())
    }

    fun getDefaultTab(userId: String): Single<AchievementGiftTab> =
        source.getDefaultTab(userId).observeOn(Schedulers.io())

    fun getGifts(
        userId: String,
        giftType: AchievementDto.GiftType,
        cursor: String,
    ): Single<Page<AchievementDto>> {
        // Unlike the campaign enums, the gift type is sent through its value property, not its
        // ordinal, so reordering GiftType constants does not change what is sent.
        return source.getGifts(
            userId,
            giftType.value,
            cursor
        ).observeOn(Schedulers.io())
    }

    fun getGiftsByCampaign(
        userId: String,
        campaignId: String,
        type: CampaignType,
        direction: GiftDirection
    ): Single<GiftsDtoByCampaign> {
        // Both enums go out as ordinals, and no observeOn is applied, so the Single is returned as
        // the source builds it.
        return source.getGiftsByCampaign(
            userId,
            campaignId,
            type.ordinal,
            direction.ordinal
        )
    }
}
