/*
 * Restricts an Int to the three cash-out status constants, visible at runtime.
 */
package com.privolor.waveradio.dto.cashout

import androidx.annotation.IntDef

@IntDef(CASH_OUT_STATUS_SUCCESS, CASH_OUT_STATUS_FAILED, CASH_OUT_STATUS_PENDING)
@Retention(AnnotationRetention.RUNTIME)
annotation class CashOutStatus
