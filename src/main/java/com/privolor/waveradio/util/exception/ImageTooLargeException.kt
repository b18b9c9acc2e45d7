package com.privolor.waveradio.util.exception

/** An image too large to load or send. */
open class ImageTooLargeException : Exception()
