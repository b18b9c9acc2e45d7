/*
 * Describes one past cash-out by time, amount, currency and an integer status.
 */
package com.privolor.waveradio.dto.cashout

import app.bindingadapters.DiffItem

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import java.util.Date

/**
 * These codes are the only values CashOutStatus allows for the status field.
 */
const val CASH_OUT_STATUS_PENDING = 0

const val CASH_OUT_STATUS_SUCCESS = 1

const val CASH_OUT_STATUS_FAILED = 2

@Parcelize
data class CashOutRecord(
    @SerializedName("timestamp")
    val date: Date,
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("currency")
    val currency: String,
    @CashOutStatus
    @SerializedName("status")
    val status: Int,
) : Parcelable, DiffItem<CashOutRecord>
