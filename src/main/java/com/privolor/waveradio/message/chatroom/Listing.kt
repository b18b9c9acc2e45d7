package com.privolor.waveradio.message.chatroom

import androidx.lifecycle.LiveData
import app.bindingadapters.NetworkState

/**
 * Bundles a paged chat stream with its state feeds; result pairs the current items with a Boolean
 * flag published alongside them.
 */
/** The listing the chat controllers build (named PagedListing where they use it). */
typealias PagedListing<T> = Listing<T>

data class Listing<T>(
    val result: LiveData<Pair<List<T>, Boolean>>,
    val networkState: LiveData<NetworkState>,
    val initialNetworkState: LiveData<NetworkState>,
    val newMessageState: LiveData<Unit>,
    val removeGroupChatState: LiveData<Unit>,
    val refresh: () -> Unit,
    val retry: () -> Unit,
    val loadNext: () -> Unit
)
