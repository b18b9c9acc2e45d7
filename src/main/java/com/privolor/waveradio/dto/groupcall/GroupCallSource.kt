/*
 * A closed set of group call origins, with Live as its sole case.
 */
package com.privolor.waveradio.dto.groupcall

sealed class GroupCallSource {
    object Live : GroupCallSource()
}
