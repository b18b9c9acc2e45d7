package com.privolor.waveradio.api.pet

import N8.b_2
import N8.y_2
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
import ed.a_2
import ed.f_2
import ed.n_2
import ed.o_2
import ed.s_2
import ed.t_2

interface PetApiSource {
    @f_2("/api/v1/pet/mission")
    fun getMissions(@t_2("cursor") cursor: String): y_2<Page<PetMission>>

    @f_2("/api/v1/pet/accessory")
    fun getMyAccessories(@t_2("cursor") cursor: String): y_2<Page<MyPetAccessoryDto>>

    /**
     * applyBackground, purchaseBackground and getBackgrounds share one path and differ only in
     * their annotation, so a path change must be made in all three.
     */
    @n_2("/api/v1/pet/background")
    fun applyBackground(@a_2 requestBody: BackgroundRequestBody): b_2

    @o_2("/api/v1/pet/background")
    fun purchaseBackground(@a_2 requestBody: BackgroundRequestBody): b_2

    @f_2("/api/v1/pet/background")
    fun getBackgrounds(@t_2("cursor") cursor: String): y_2<Page<MitaLiaDto>>

    @f_2("/api/v1/pet/market/accessory")
    fun getMarketAccessories(@t_2("cursor") cursor: String): y_2<Page<PetAccessoryMarketDto>>

    @f_2("/api/v1/pet/market")
    fun getMarketFeeds(@t_2("cursor") cursor: String): y_2<Page<MarketFeed>>

    @f_2("/api/v1/pet/feed")
    fun getPetFeed(@t_2("cursor") cursor: String): y_2<Page<PetFeedDto>>

    /**
     * The placeholder in the path must match the name given to s_2 exactly, or userId is not
     * substituted.
     */
    @f_2("/api/v1/pet/info/user/{streamerUserID}")
    fun getPetInfo(@s_2("streamerUserID") userId: String): y_2<PetInfoDto>

    @n_2("/api/v1/pet")
    fun updatePetInfo(@a_2 requestBody: PetInfoRequestBody): b_2

    /**
     * The name to check goes in the query string, not in a request body.
     */
    @f_2("/api/v1/pet/check_pet_name")
    fun checkPetNameAvailable(@t_2("name") name: String): b_2

    /**
     * The streamer's user ID goes in the path, while the live and feed IDs go in the JSON body.
     */
    @o_2("/api/v1/pet/feed/user/{streamerUserID}")
    fun feedPet(
        @s_2("streamerUserID") userId: String,
        @a_2 requestBody: FeedPetRequestBody,
    ): b_2

    @o_2("/api/v1/pet/accessory/equip")
    fun equipAccessory(@a_2 body: AccessoryBody): b_2

    @o_2("/api/v1/pet/accessory/unequip")
    fun unEquipAccessory(@a_2 body: AccessoryBody): b_2

    @o_2("/api/v1/pet/market")
    fun purchaseFeed(@a_2 body: FeedBody): b_2

    @o_2("/api/v1/pet/market/accessory/pay")
    fun purchaseAccessory(@a_2 body: AccessoryBody): b_2

    /**
     * The SerializedName values are the JSON keys the server sees. Kotlin property names can
     * change freely, but these strings cannot.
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
     * Both fields are nullable. With default Gson settings a null field is left out of the JSON,
     * so name or gender can be sent alone.
     */
    data class PetInfoRequestBody(
        @SerializedName("name")
        val name: String?,
        @SerializedName("gender")
        val gender: Int?,
    )
}
