/*
 * Chainable helpers over Result with WaveDomainErrorCode errors: map transforms only a Success
 * payload, while onSuccess and onFailure run a side effect and return the receiver unchanged.
 */
package com.privolor.waveradio.api.error

/**
 * Drops the success payload, turning any Success into Success(Unit) and passing an Error through.
 */
inline fun <reified T> Result<T, WaveDomainErrorCode>.asEmptyResult(): Result<Unit, WaveDomainErrorCode> {
  return map { }
}

inline fun <T, R> Result<T, WaveDomainErrorCode>.map(
  map: (T) -> R
): Result<R, WaveDomainErrorCode> {
  return when (this) {
    is Result.Success -> Result.Success(map(data))
    is Result.Error -> this
  }
}

inline fun <T> Result<T, WaveDomainErrorCode>.onFailure(action: (WaveDomainErrorCode) -> Unit): Result<T, WaveDomainErrorCode> {
  return when (this) {
    is Result.Success -> this
    is Result.Error -> also { action(code) }
  }
}

inline fun <T> Result<T, WaveDomainErrorCode>.onSuccess(action: (T) -> Unit): Result<T, WaveDomainErrorCode> {
  return when (this) {
    is Result.Success -> also { action(data) }
    is Result.Error -> this
  }
}
