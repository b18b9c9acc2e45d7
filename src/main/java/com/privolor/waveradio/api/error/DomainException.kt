/*
 * Exception whose only state is a nullable domain error code; equality compares that code.
 */
package com.privolor.waveradio.api.error

data class DomainException(val code: WaveDomainErrorCode?): Exception()
