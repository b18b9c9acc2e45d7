/*
 * Declares Retrofit endpoints for app-wide data: banner pages filtered by type and newbie flag,
 * remote config, a raw i18n payload, log upload and file download. Each returns an RxJava Single
 * or Completable that sends its request when subscribed.
 */
package com.privolor.waveradio.api.misc

import io.reactivex.Completable
import io.reactivex.Single
import com.privolor.waveradio.dto.BannerDto
import com.privolor.waveradio.dto.config.Config
import com.privolor.waveradio.util.data.Page
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import okhttp3.ResponseBody
import app.remote.LogInfoBody

interface MiscApiSource {
    @GET("/api/v1/banners")
    fun getBanners(@Query("type") type: Int, @Query("is_newbie") isNewbie: Boolean): Single<Page<BannerDto>>

    @GET("/api/v1/config")
    fun getConfig(): Single<Config>

    @GET("/api/v1/config/i18n")
    fun getI18nKey(): Single<ResponseBody>

    @POST("/api/v1/logs")
    fun sendLog(@Body body: LogInfoBody): Completable

    @GET
    fun downloadFile(@retrofit2.http.Url fileUrl: String): Single<ResponseBody>
}
