/*
 * Passes the pet API to callers, with every result observed on the Android main thread. Each
 * method forwards its arguments to the matching PetApiSource call and builds a request body where
 * the endpoint needs one. Completable endpoints become Single<Unit>, which emits Unit on success
 * and passes on the request's error otherwise. Paged lists hand the caller's cursor through
 * unchanged. The class holds no state besides the source, so its methods can be called in any
 * order.
 */
package com.privolor.waveradio.api.pet

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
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
 * This class wraps PetApiSource one call to one call. Each result is passed through AndroidSchedulers.mainThread(), and
 * calls with no response body are turned into Single<Unit> so callers see a single result type.
 */
class PetApiRepository(
    private val source: PetApiSource
) {
    /**
     * observeOn only moves where the result is delivered to the main thread; it does not choose
     * the thread the request itself runs on.
     */
    fun getMissions(cursor: String): Single<Page<PetMission>> {
        return source.getMissions(cursor)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getMyAccessories(cursor: String): Single<Page<MyPetAccessoryDto>> {
        return source.getMyAccessories(cursor)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Here observeOn(AndroidSchedulers.mainThread()) is applied to the Completable before toSingleDefault(Unit) converts it. feedPet and the purchase
     * and equip calls apply toSingleDefault(Unit) first and observeOn(AndroidSchedulers.mainThread()) after, so keep each method's order as
     * written.
     */
    fun applyBackground(id: String): Single<Unit> {
        // The id is wrapped so it serializes as background_id. purchaseBackground uses the same
        // wrapper and differs only in the HTTP method of the source call.
        return source.applyBackground(PetApiSource.BackgroundRequestBody(id))
            .observeOn(AndroidSchedulers.mainThread())
            .toSingleDefault(Unit)
    }

    fun purchaseBackground(id: String): Single<Unit> {
        return source.purchaseBackground(PetApiSource.BackgroundRequestBody(id))
            .observeOn(AndroidSchedulers.mainThread())
            .toSingleDefault(Unit)
    }

    fun getBackgrounds(cursor: String): Single<Page<MitaLiaDto>> {
        return source.getBackgrounds(cursor)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getMarketAccessories(cursor: String): Single<Page<PetAccessoryMarketDto>> {
        return source.getMarketAccessories(cursor)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getMarketFeeds(cursor: String): Single<Page<MarketFeed>> {
        return source.getMarketFeeds(cursor)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getPetFeed(cursor: String): Single<Page<PetFeedDto>> {
        return source.getPetFeed(cursor)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getPetInfo(userId: String): Single<PetInfoDto> {
        return source.getPetInfo(userId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A null name or gender is forwarded unchanged inside PetInfoRequestBody.
     */
    fun updatePetInfo(
        name: String?,
        gender: Int?,
    ): Single<Unit> {
        return source.updatePetInfo(PetApiSource.PetInfoRequestBody(name, gender))
            .observeOn(AndroidSchedulers.mainThread())
            .toSingleDefault(Unit)
    }

    /**
     * The endpoint returns no body, so the only outcome is Unit or an error. Callers learn whether
     * the name is available from which of the two arrives.
     */
    fun checkPetNameAvailable(name: String): Single<Unit> {
        return source.checkPetNameAvailable(name)
            .observeOn(AndroidSchedulers.mainThread())
            .toSingleDefault(Unit)
    }

    fun feedPet(
        userId: String,
        liveId: String,
        feedId: String,
    ): Single<Unit> {
        // userId fills the path of the feed call, while liveId and feedId are sent in the JSON
        // body as live_id and feed_id.
        return source.feedPet(
            userId = userId,
            requestBody = PetApiSource.FeedPetRequestBody(
                liveId = liveId,
                feedId = feedId,
            )
        ).toSingleDefault(Unit)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun purchaseFeed(id: String): Single<Unit> {
        return source.purchaseFeed(FeedBody(id))
            .toSingleDefault(Unit)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * type.value puts the enum's wire value in the body. This call fills all four AccessoryBody
     * fields, while equip and unequip pass only the id and the type.
     */
    fun purchaseAccessory(accessoryId: String, type: PetAccessoryType, receiverUserId: String, liveId: String): Single<Unit> {
        return source.purchaseAccessory(AccessoryBody(accessoryId, type.value, receiverUserId, liveId))
            .toSingleDefault(Unit)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun equipAccessory(id: String, type: PetAccessoryType): Single<Unit> {
        return source.equipAccessory(AccessoryBody(id, type.value))
            .toSingleDefault(Unit)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes the same body shape as equipAccessory and differs only in the endpoint it calls.
     */
    fun unEquipAccessory(id: String, type: PetAccessoryType): Single<Unit> {
        return source.unEquipAccessory(AccessoryBody(id, type.value))
            .toSingleDefault(Unit)
            .observeOn(AndroidSchedulers.mainThread())
    }
}
