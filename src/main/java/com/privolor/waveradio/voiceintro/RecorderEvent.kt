/*
 * Events a voice recorder publishes: started, stopped, released, or a failure carrying its
 * message.
 */
package com.privolor.waveradio.voiceintro

sealed class RecorderEvent {
    object Started : RecorderEvent()
    object Released : RecorderEvent()
    object Stopped : RecorderEvent()
    data class Fail(val errorMsg: String) : RecorderEvent()
}
