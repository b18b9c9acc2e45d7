package com.privolor.waveradio.api.pet

import N8.y_2
import Q8.a_2
import com.privolor.waveradio.dto.pet.accessory.MyPetAccessoryDto
import com.privolor.waveradio.dto.pet.accessory.PetAccessoryMarketDto
import com.privolor.waveradio.dto.pet.accessory.PetAccessoryType
import com.privolor.waveradio.dto.pet.background.MitaLiaDto
import com.privolor.waveradio.dto.pet.home.PetFeedDto
import com.privolor.waveradio.dto.pet.home.PetInfoDto
import com.privolor.waveradio.dto.pet.my.MarketFeed
import com.privolor.waveradio.dto.pet.my.PetMission
import com.privolor.waveradio.util.data.Page
import app.dto.AccessoryBody
import app.dto.FeedBody

/**
 * This class wraps PetApiSource one call to one call. Each result is passed through a_2.a(), and
 * calls with no response body are turned into y_2<Unit> so callers see a single result type.
 */
class PetApiRepository(
    private val source: PetApiSource
) {
    fun getMissions(cursor: String): y_2<Page<PetMission>> {
        return source.getMissions(cursor)
            .z(a_2.a())
    }

    fun getMyAccessories(cursor: String): y_2<Page<MyPetAccessoryDto>> {
        return source.getMyAccessories(cursor)
            .z(a_2.a())
    }

    /**
     * Here m(a_2.a()) is applied to the b_2 before y(Unit) converts it. feedPet and the purchase
     * and equip calls apply y(Unit) first and z(a_2.a()) after, so keep each method's order as
     * written.
     */
    fun applyBackground(id: String): y_2<Unit> {
        return source.applyBackground(PetApiSource.BackgroundRequestBody(id))
            .m(a_2.a())
            .y(Unit)
    }

    fun purchaseBackground(id: String): y_2<Unit> {
        return source.purchaseBackground(PetApiSource.BackgroundRequestBody(id))
            .m(a_2.a())
            .y(Unit)
    }

    fun getBackgrounds(cursor: String): y_2<Page<MitaLiaDto>> {
        return source.getBackgrounds(cursor)
            .z(a_2.a())
    }

    fun getMarketAccessories(cursor: String): y_2<Page<PetAccessoryMarketDto>> {
        return source.getMarketAccessories(cursor)
            .z(a_2.a())
    }

    fun getMarketFeeds(cursor: String): y_2<Page<MarketFeed>> {
        return source.getMarketFeeds(cursor)
            .z(a_2.a())
    }

    fun getPetFeed(cursor: String): y_2<Page<PetFeedDto>> {
        return source.getPetFeed(cursor)
            .z(a_2.a())
    }

    fun getPetInfo(userId: String): y_2<PetInfoDto> {
        return source.getPetInfo(userId)
            .z(a_2.a())
    }

    fun updatePetInfo(
        name: String?,
        gender: Int?,
    ): y_2<Unit> {
        return source.updatePetInfo(PetApiSource.PetInfoRequestBody(name, gender))
            .m(a_2.a())
            .y(Unit)
    }

    /**
     * The check returns Unit, so callers learn only whether the call completed and never get an
     * availability flag.
     */
    fun checkPetNameAvailable(name: String): y_2<Unit> {
        return source.checkPetNameAvailable(name)
            .m(a_2.a())
            .y(Unit)
    }

    fun feedPet(
        userId: String,
        liveId: String,
        feedId: String,
    ): y_2<Unit> {
        // Named arguments keep userId in the path and liveId and feedId in the body. Both
        // parameters are plain Strings, so swapping them would still compile.
        return source.feedPet(
            userId = userId,
            requestBody = PetApiSource.FeedPetRequestBody(
                liveId = liveId,
                feedId = feedId,
            )
        ).y(Unit)
            .z(a_2.a())
    }

    fun purchaseFeed(id: String): y_2<Unit> {
        return source.purchaseFeed(FeedBody(id))
            .y(Unit)
            .z(a_2.a())
    }

    /**
     * The enum is sent as type.value, so the wire format follows PetAccessoryType.value, not the
     * enum name.
     */
    fun purchaseAccessory(accessoryId: String, type: PetAccessoryType, receiverUserId: String, liveId: String): y_2<Unit> {
        return source.purchaseAccessory(AccessoryBody(accessoryId, type.value, receiverUserId, liveId))
            .y(Unit)
            .z(a_2.a())
    }

    fun equipAccessory(id: String, type: PetAccessoryType): y_2<Unit> {
        // Only the ID and type value are passed here, unlike the four arguments used in
        // purchaseAccessory.
        return source.equipAccessory(AccessoryBody(id, type.value))
            .y(Unit)
            .z(a_2.a())
    }

    fun unEquipAccessory(id: String, type: PetAccessoryType): y_2<Unit> {
        return source.unEquipAccessory(AccessoryBody(id, type.value))
            .y(Unit)
            .z(a_2.a())
    }
}
