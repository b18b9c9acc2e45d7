package com.privolor.waveradio.api.voicebottle

import io.reactivex.Completable
import io.reactivex.Single
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.LiveUserDto
import com.privolor.waveradio.dto.SwipeCardUserV2Dto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.util.data.Page
import kotlinx.parcelize.Parcelize
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for voice bottle endpoints; each call returns a Single or Completable wrapper rather than
 * running the request itself.
 */
interface VoiceBottleApiSource {

    @Parcelize
    data class DisplayEntrance(
        @SerializedName("display")
        val display: Boolean
    ) : Parcelable

    @GET("/api/v1/voicebottle/entrance")
    fun getShouldDisplayEntrance(): Single<DisplayEntrance>

    /**
     * The cursor is sent as a query parameter on every call; a Page result is returned per
     * request.
     */
    @GET("/api/v1/voicebottle/users")
    fun getVoiceBottleUsers(@Query("cursor") cursor: String): Single<Page<UserDto>>

    @GET("/api/v2/voicebottle/users")
    fun getVoiceBottleV2Users(): Single<SwipeCardUserV2Dto>

    @GET("/api/v2/voicebottle/users/{userId}")
    fun getUserInfo(@Path("userId") userId: String): Single<LiveUserDto>

    /**
     * Posts a skip for the given user and returns Completable, so no response body is read.
     */
    @POST("/api/v1/voicebottle/users/{userId}/skip")
    fun skipUser(@Path("userId") userId: String): Completable

}
