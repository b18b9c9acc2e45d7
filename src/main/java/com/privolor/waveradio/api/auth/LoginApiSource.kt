/*
 * Retrofit interface for sign-in. Social calls (bind, login, restore) take the provider as a path
 * segment and a BindSocialLogin body. Phone calls go in two steps: requestSmsLogin sends the
 * number, and bindSms, smsLogin and smsRestore then send a VerifySmsBody. Bind and login calls
 * yield LoginInfo, restore calls yield only a Completable, and signUp sends no body. The nested
 * data classes are request bodies whose @SerializedName values set the snake_case JSON keys.
 */
package com.privolor.waveradio.api.auth

import io.reactivex.Completable
import io.reactivex.Single
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.LoginInfo
import com.privolor.waveradio.dto.SmsLoginResponseDto
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import method.annotation.RuntimeMethodMarker

interface LoginApiSource {

    @RuntimeMethodMarker
    @POST("/api/v1/auth/bind/{provider}")
    fun bind(@Path("provider") provider: String, @Body bindSocialToken: BindSocialLogin): Single<LoginInfo>

    @POST("/api/v1/auth/bind/phone")
    fun bindSms(@Body body: VerifySmsBody): Single<LoginInfo>

    @POST("/api/v1/auth/login/{provider}")
    fun login(@Path("provider") provider: String, @Body bindSocialToken: BindSocialLogin): Single<LoginInfo>

    @POST("/api/v1/auth/sms")
    fun requestSmsLogin(@Body body: SmsLoginBody): Single<SmsLoginResponseDto>

    @POST("/api/v1/auth/login/phone")
    fun smsLogin(@Body body: VerifySmsBody): Single<LoginInfo>

    /**
     * Unlike login and bind, restore yields no LoginInfo, only completion or an error.
     */
    @POST("/api/v1/auth/restore/{provider}")
    fun restore(@Path("provider") provider: String, @Body bindSocialToken: BindSocialLogin): Completable

    @POST("/api/v1/auth/restore/phone")
    fun smsRestore(@Body body: VerifySmsBody): Completable

    @POST("/api/v1/auth/signup")
    fun signUp(): Single<LoginInfo>

    /**
     * Serialized as {"country_code": countryCode, "phone_number": phoneNumber}.
     */
    data class SmsLoginBody(
        @SerializedName("country_code")
        val countryCode: String,
        @SerializedName("phone_number")
        val phoneNumber: String
    )

    /**
     * One body type shared by bindSms, smsLogin and smsRestore, sent with the keys request_id and
     * sms_code.
     */
    data class VerifySmsBody(
        @SerializedName("request_id")
        val requestId: String,
        @SerializedName("sms_code")
        val smsCode: String
    )

    /**
     * The Kotlin name socialToken is sent under the JSON key access_token, so renaming the
     * property does not change the request.
     */
    data class BindSocialLogin(
        @SerializedName("access_token")
        val socialToken: String,
        @SerializedName("secret")
        val secret: String
    )
}
