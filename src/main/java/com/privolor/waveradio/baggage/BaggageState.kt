/*
 * Five singleton states form a closed set that a when expression can match exhaustively.
 */
package com.privolor.waveradio.baggage

sealed class BaggageState {
    object FirstState : BaggageState()
    object SecondState : BaggageState()
    object ThirdState : BaggageState()
    object FourthState : BaggageState()
    object FifthState : BaggageState()
}
