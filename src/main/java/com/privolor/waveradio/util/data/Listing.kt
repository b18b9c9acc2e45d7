/*
 * Groups a paged list's LiveData with its network and refresh states and the refresh, retry and
 * release actions that callers invoke.
 */
package com.privolor.waveradio.util.data

import app.bindingadapters.NetworkState

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

data class Listing<T>(
	val pagedList: LiveData<PagedList<T>>,
	val networkState: LiveData<NetworkState?>,
	val refreshState: LiveData<NetworkState>,
	val refresh: () -> Unit,
	val retry: () -> Unit,
	val release: () -> Unit,
)
