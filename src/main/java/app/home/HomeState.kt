/*
 * The result of a home load: either a list of banners or an error.
 */
package app.home

import com.privolor.waveradio.dto.BannerDto

sealed class HomeState {
    data class Result(val data: List<BannerDto>) : HomeState()
    data class Error(val throwable: Throwable) : HomeState()
}
