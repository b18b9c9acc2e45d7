/*
 * Models each destination a deeplink can lead to as one parcelable subtype, with the data that
 * screen needs. Because the class is sealed, a `when` over an action can cover every case.
 * Parcelize generates the Parcelable code, so an action can be passed inside a Bundle or Intent.
 */
package com.privolor.waveradio.dto.deeplink

import android.os.Parcelable
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.media.PodcastDto
import kotlinx.parcelize.Parcelize
import app.accountlogin.MainTab

@Parcelize
sealed class DeeplinkAction : Parcelable {

    /**
     * Both fields have defaults, so GoHome() needs no arguments; errorCode stays null unless an
     * error is passed along.
     */
    @Parcelize
    data class GoHome(
        val id: String = "",
        val errorCode: WaveDomainErrorCode? = null,
    ) : DeeplinkAction()

    @Parcelize
    data class GoPlayer(val podcastDto: PodcastDto) : DeeplinkAction()

    @Parcelize
    data class GoPlaylist(val streamer: UserDto) : DeeplinkAction()

    @Parcelize
    data class GoLive(val liveDto: LiveDto) : DeeplinkAction()

    /**
     * The gender Int is tagged with UserDto's Gender annotation, which marks the values it
     * expects.
     */
    @Parcelize
    data class GoTab(
        val tab: MainTab,
        @UserDto.Companion.Gender val gender: Int,
    ) : DeeplinkAction()

    @Parcelize
    data class GoTormeLin(
        val tormeLinId: String,
    ) : DeeplinkAction()
}
