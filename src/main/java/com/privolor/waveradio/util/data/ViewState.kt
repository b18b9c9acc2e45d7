/*
 * A sealed set of screen states, where only Fail and the generic Success carry data.
 */
package com.privolor.waveradio.util.data

sealed class ViewState {
    data object Loading: ViewState()
    data class Fail(val errorMsg: String): ViewState()
    data class Success<T>(val result: T): ViewState()
    data object Loaded: ViewState()
    data object ImageReview: ViewState()
}
