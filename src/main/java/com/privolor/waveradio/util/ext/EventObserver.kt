package com.privolor.waveradio.util.ext

/** An observer of a LiveData's values, under the name the chat square calls it (as VoiceBottleActivity does). */
typealias EventObserver<T> = androidx.lifecycle.Observer<T>
