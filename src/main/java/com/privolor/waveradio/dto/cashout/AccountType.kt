/*
 * Gives each account kind a fixed integer code in value, from EMPTY at 0.
 */
package com.privolor.waveradio.dto.cashout

enum class AccountType(val value: Int) {
    EMPTY(0),
    Normal(1),
    Others(2)
}
