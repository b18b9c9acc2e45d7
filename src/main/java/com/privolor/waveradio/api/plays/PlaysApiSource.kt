/*
 * Retrofit declarations for plays, recommended and chosen users, sticky streamers, style label
 * tabs and the new-user gift. Paged lists take a cursor query and return a Page wrapper, while the
 * view and delete calls only signal completion. StickyStreamers is nested here as the response
 * shape for the sticky streamers call.
 */
package com.privolor.waveradio.api.plays

import io.reactivex.Completable
import io.reactivex.Single
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.LiveUserDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.StreamerStyleLabelConfig
import com.privolor.waveradio.dto.live.NewUserLive
import com.privolor.waveradio.dto.media.PodcastDto
import com.privolor.waveradio.util.data.Page
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import kotlinx.parcelize.Parcelize

interface PlaysApiSource {

    @GET("/api/v1/plays/info/{playId}")
    fun getPlayInfo(@Path("playId") playId: String): Single<PodcastDto>

    /**
     * Same path as getPlaysByCategory; only the filter query differs, with author_id here and
     * category there.
     */
    @GET("/api/v1/plays")
    fun getPlays(
        @Query("author_id") autherId: String,
        @Query("cursor") cursor: String
    ): Single<Page<PodcastDto>>

    @GET("/api/v1/plays")
    fun getPlaysByCategory(
        @Query("category") category: String,
        @Query("cursor") cursor: String
    ): Single<Page<PodcastDto>>

    @GET("/api/v1/plays/recommended_users")
    fun getRecommendUsers(@Query("cursor") cursor: String):Single<Page<UserDto>>

    /**
     * Served from the v2 path, unlike the other plays calls, and returns LiveUserDto pages
     * filtered by style label and sorted by sortBy.
     */
    @GET("/api/v2/plays/choice_users")
    fun getChoiceUsers(@Query("cursor") cursor: String,
                       @Query("style_label_id") styleLabelId: String,
                       @Query("sort_by") sortBy: String): Single<Page<LiveUserDto>>

    @GET("/api/v1/recommendation/sticky_streamers")
    fun getStickyStreamers(
        @Query("sort_by") sortBy: String,
    ): Single<StickyStreamers>

    @GET("/api/v1/config/plays/style_label_tabs")
    fun getStyleLabelTabs(): Single<Page<StreamerStyleLabelConfig>>

    @POST("/api/v1/me/new_user_gift")
    fun getRecommendNewUserLive(): Single<NewUserLive>

    @POST("/api/v1/plays/{playId}/view")
    fun viewPlay(@Path("playId") playId: String): Completable

    @method.annotation.RuntimeMethodMarker
    @DELETE("/api/v1/plays/{playId}")
    fun deletePlay(@Path("playId") playId: String): Completable

    /**
     * Gson reads the list from the "data" key of the response.
     */
    @Parcelize
    data class StickyStreamers(
        @SerializedName("data")
        val data: List<UserDto>
    ) : Parcelable
}
