/*
 * Wraps LoginApiSource with one method per endpoint, so callers pass plain strings and a provider
 * enum instead of building request bodies. Each method packs its arguments into the matching body,
 * puts provider.value into the URL path, and adds observeOn(mainThread) so that results and errors
 * reach subscribers on the Android main thread. No subscribeOn is applied here, so this class does
 * not choose the thread on which the request itself runs.
 */
package com.privolor.waveradio.api.auth

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import app.AuthConfig
import com.privolor.waveradio.api.auth.LoginApiSource.BindSocialLogin
import com.privolor.waveradio.api.auth.LoginApiSource.SmsLoginBody
import com.privolor.waveradio.api.auth.LoginApiSource.VerifySmsBody
import com.privolor.waveradio.dto.LoginInfo
import com.privolor.waveradio.dto.SmsLoginResponseDto

class LoginRepository(private val loginApiSource: LoginApiSource) {

    /**
     * For example, the provider becomes the {provider} segment of /api/v1/auth/bind/{provider},
     * and accessToken and secret are sent as access_token and secret.
     */
    fun bindSocial(
        provider: AuthConfig.SocialLoginProvider,
        accessToken: String,
        secret: String
    ): Single<LoginInfo> = loginApiSource.bind(provider.value, BindSocialLogin(accessToken, secret))
        .observeOn(AndroidSchedulers.mainThread())

    fun bindSms(requestId: String, smsCode: String): Single<LoginInfo> = loginApiSource
        .bindSms(VerifySmsBody(requestId, smsCode))
        .observeOn(AndroidSchedulers.mainThread())

    fun loginSocial(
        provider: AuthConfig.SocialLoginProvider,
        accessToken: String,
        secret: String
    ): Single<LoginInfo> = loginApiSource
        .login(provider.value, BindSocialLogin(accessToken, secret))
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * First phone step; the caller gets the SmsLoginResponseDto back on the main thread.
     */
    fun requestSmsLogin(countryCode: String, phoneNumber: String): Single<SmsLoginResponseDto> = loginApiSource
        .requestSmsLogin(SmsLoginBody(countryCode, phoneNumber))
        .observeOn(AndroidSchedulers.mainThread())

    fun restoreSocial(
        provider: AuthConfig.SocialLoginProvider,
        accessToken: String,
        secret: String
    ): Completable = loginApiSource
        .restore(provider.value, BindSocialLogin(accessToken, secret))
        .observeOn(AndroidSchedulers.mainThread())

    fun signUp(): Single<LoginInfo> = loginApiSource.signUp()
        .observeOn(AndroidSchedulers.mainThread())

    fun smsLogin(requestId: String, smsCode: String): Single<LoginInfo> = loginApiSource
        .smsLogin(VerifySmsBody(requestId, smsCode))
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Completes with no value, as restoreSocial does.
     */
    fun smsRestore(requestId: String, smsCode: String): Completable = loginApiSource
        .smsRestore(VerifySmsBody(requestId, smsCode))
        .observeOn(AndroidSchedulers.mainThread())
}
