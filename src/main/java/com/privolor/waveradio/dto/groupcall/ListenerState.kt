/*
 * Listener states of a group call: ListenerOnline sets online to true, and ListenerWaiting passes
 * its token to the base, while the other states keep the default token.
 */
package com.privolor.waveradio.dto.groupcall

sealed class ListenerState(val online: Boolean, val token: String = "") {

    data class ListenerInit(val _nothing: Boolean = false) : ListenerState(false)
    data class ListenerOffline(val isBySelf: Boolean) : ListenerState(false)
    class ListenerWaiting(token: String) : ListenerState(false, token)
    data class ListenerOnline(val _nothing: Boolean = false) : ListenerState(true)

}
