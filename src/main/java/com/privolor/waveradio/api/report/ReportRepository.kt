/*
 * Turns an ApiAction into a report request, posts it, and delivers the result on the Android main
 * thread.
 */
package com.privolor.waveradio.api.report

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import app.api.ApiAction

class ReportRepository(private val source: ReportApiSource) {
    fun submitReport(type: ApiAction): Single<Unit> {
        // Copies src, srcId and reportedUserId from the action into the request body.
        return source.report(ReportApiSource.ReportSource(type.src, type.srcId, type.reportedUserId)).observeOn(
                AndroidSchedulers.mainThread())
    }
}
