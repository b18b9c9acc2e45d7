/*
 * Closed set of four singleton paging load states, usable exhaustively in when expressions.
 */
package com.privolor.waveradio.util.data.paging

sealed class PagingLoadState {
    data object None : PagingLoadState()
    data object Refreshing : PagingLoadState()
    data object Loading : PagingLoadState()
    data object LoadMore : PagingLoadState()
}
