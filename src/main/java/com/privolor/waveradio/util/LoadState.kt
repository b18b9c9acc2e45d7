package com.privolor.waveradio.util

/** A load's state and its status, as the chat square names them: the app's NetworkState and its LoadState. */
typealias LoadState = app.bindingadapters.NetworkState
typealias LoadStatus = app.bindingadapters.LoadState
