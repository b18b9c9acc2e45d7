/*
 * Checks each Result helper on one fixed Success(2) and one fixed Error(GiftOffline): which side a
 * helper changes or runs on, and whether it returns the same instance. Also checks that a toast
 * key is set only for codes that give one.
 */
package com.privolor.waveradio.api.error

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Result helpers: which side each one touches. */
class ResultTest {
    private val success: Result<Int, WaveDomainErrorCode> = Result.Success(2)
    private val error: Result<Int, WaveDomainErrorCode> = Result.Error(WaveDomainErrorCode.GiftOffline)

    @Test
    fun mapChangesOnlyASuccess() {
        assertEquals(Result.Success("2!"), success.map { "$it!" })
        var called = false
        // An error passes through map as the same instance, and the lambda never runs.
        assertSame(error, error.map { called = true; it })
        assertTrue(!called)
    }

    @Test
    fun asEmptyResultKeepsTheErrorCode() {
        assertEquals(Result.Success(Unit), success.asEmptyResult())
        // asEmptyResult keeps the error code and drops only the success value.
        assertEquals(Result.Error(WaveDomainErrorCode.GiftOffline), error.asEmptyResult())
    }

    @Test
    fun onSuccessAndOnFailureRunOnTheirOwnSide() {
        val seen = mutableListOf<Any>()
        // Each helper returns its receiver unchanged and runs only the block for its side.
        assertSame(success, success.onSuccess { seen += it }.onFailure { seen += it })
        assertSame(error, error.onSuccess { seen += it }.onFailure { seen += it })
        // The list records 2 from the success and GiftOffline from the error, in that order.
        assertEquals(listOf<Any>(2, WaveDomainErrorCode.GiftOffline), seen)
    }

    @Test
    fun toastKeysAreSetOnlyWhereGiven() {
        assertEquals("toast_banuser", WaveDomainErrorCode.UserIsBanned.toastI18n)
        // A code with no toast key gives an empty string.
        assertEquals("", WaveDomainErrorCode.Default.toastI18n)
    }
}
