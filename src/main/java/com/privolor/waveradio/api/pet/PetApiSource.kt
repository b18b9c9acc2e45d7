/*
 * Declares the Retrofit endpoints for the pet feature. Reads are cursor-paged listings of
 * missions, owned accessories, backgrounds, market accessories, market feeds and pet feeds, plus
 * one pet-info lookup. Writes apply or buy backgrounds, update the pet, check a name, feed a
 * streamer's pet, and buy, equip or unequip accessories. Writes return Completable, which carries
 * only success or failure. The nested data classes are JSON bodies whose field names Gson's
 * SerializedName maps to snake_case keys.
 */
package com.privolor.waveradio.api.pet

import io.reactivex.Completable
import io.reactivex.Single
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.pet.accessory.MyPetAccessoryDto
import com.privolor.waveradio.dto.pet.accessory.PetAccessoryMarketDto
import com.privolor.waveradio.dto.pet.background.MitaLiaDto
import com.privolor.waveradio.dto.pet.home.PetFeedDto
import com.privolor.waveradio.dto.pet.home.PetInfoDto
import com.privolor.waveradio.dto.pet.my.MarketFeed
import com.privolor.waveradio.dto.pet.my.PetMission
import com.privolor.waveradio.util.data.Page
import app.dto.AccessoryBody
import app.dto.FeedBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PetApiSource {
    @GET("/api/v1/pet/mission")
    fun getMissions(@Query("cursor") cursor: String): Single<Page<PetMission>>

    @GET("/api/v1/pet/accessory")
    fun getMyAccessories(@Query("cursor") cursor: String): Single<Page<MyPetAccessoryDto>>

    /**
     * /api/v1/pet/background serves three calls that differ only by HTTP method: PATCH applies,
     * POST purchases and GET lists.
     */
    @PATCH("/api/v1/pet/background")
    fun applyBackground(@Body requestBody: BackgroundRequestBody): Completable

    @POST("/api/v1/pet/background")
    fun purchaseBackground(@Body requestBody: BackgroundRequestBody): Completable

    @GET("/api/v1/pet/background")
    fun getBackgrounds(@Query("cursor") cursor: String): Single<Page<MitaLiaDto>>

    @GET("/api/v1/pet/market/accessory")
    fun getMarketAccessories(@Query("cursor") cursor: String): Single<Page<PetAccessoryMarketDto>>

    /**
     * GET on /api/v1/pet/market lists feeds, while POST on the same path buys one.
     */
    @GET("/api/v1/pet/market")
    fun getMarketFeeds(@Query("cursor") cursor: String): Single<Page<MarketFeed>>

    @GET("/api/v1/pet/feed")
    fun getPetFeed(@Query("cursor") cursor: String): Single<Page<PetFeedDto>>

    /**
     * The placeholder in the path must match the name given to @Path exactly, or userId is not
     * substituted.
     */
    @GET("/api/v1/pet/info/user/{streamerUserID}")
    fun getPetInfo(@Path("streamerUserID") userId: String): Single<PetInfoDto>

    @PATCH("/api/v1/pet")
    fun updatePetInfo(@Body requestBody: PetInfoRequestBody): Completable

    /**
     * Through the RxJava call adapter, a non-2xx response makes this Completable fail, so the
     * answer is carried by the HTTP status alone.
     */
    @GET("/api/v1/pet/check_pet_name")
    fun checkPetNameAvailable(@Query("name") name: String): Completable

    /**
     * Uses the same streamerUserID placeholder as getPetInfo. The streamer's user id goes in the
     * path, and the live and feed ids go in the body.
     */
    @POST("/api/v1/pet/feed/user/{streamerUserID}")
    fun feedPet(
        @Path("streamerUserID") userId: String,
        @Body requestBody: FeedPetRequestBody,
    ): Completable

    @POST("/api/v1/pet/accessory/equip")
    fun equipAccessory(@Body body: AccessoryBody): Completable

    @POST("/api/v1/pet/accessory/unequip")
    fun unEquipAccessory(@Body body: AccessoryBody): Completable

    @POST("/api/v1/pet/market")
    fun purchaseFeed(@Body body: FeedBody): Completable

    @POST("/api/v1/pet/market/accessory/pay")
    fun purchaseAccessory(@Body body: AccessoryBody): Completable

    /**
     * Serialized as live_id and feed_id; both values are required and non-null.
     */
    data class FeedPetRequestBody(
        @SerializedName("live_id")
        val liveId: String,
        @SerializedName("feed_id")
        val feedId: String,
    )

    data class BackgroundRequestBody(
        @SerializedName("background_id")
        val id: String,
    )

    /**
     * Both fields accept null, matching the nullable parameters that updatePetInfo passes straight
     * through.
     */
    data class PetInfoRequestBody(
        @SerializedName("name")
        val name: String?,
        @SerializedName("gender")
        val gender: Int?,
    )
}
