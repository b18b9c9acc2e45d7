package com.privolor.waveradio.message.chatroom

import app.bindingadapters.NetworkState

// The network state's failed state and message under the names the chat screens use.

internal fun NetworkState.Companion.error(message: String?) = failed(message)

internal val NetworkState.message: String? get() = msg
