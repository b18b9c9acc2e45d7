/*
 * Two-case outcome: Success holds data, Error holds a domain code.
 */
package com.privolor.waveradio.api.error

sealed interface Result<out D, out E: WaveDomainErrorCode> {
    /**
     * Nothing as the error type lets a Success fit any Result.
     */
    data class Success<out D>(val data: D): Result<D, Nothing>
    data class Error(val code: WaveDomainErrorCode): Result<Nothing, WaveDomainErrorCode>
}
