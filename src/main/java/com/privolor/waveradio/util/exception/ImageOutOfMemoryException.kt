/*
 * Adds no state or behaviour, so catching ImageTooLargeException also catches it.
 */
package com.privolor.waveradio.util.exception

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class ImageOutOfMemoryException : ImageTooLargeException()
