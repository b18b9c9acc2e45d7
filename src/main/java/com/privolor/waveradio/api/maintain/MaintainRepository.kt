/*
 * Turns the maintenance announcement into a MaintainState. It reports Maintain only while
 * TempoClock's current instant lies inside the announced window, and Empty otherwise. A failed
 * request is logged and replaced by an empty announcement, so it yields Empty instead of an error,
 * delivered on the Android main thread.
 */
package com.privolor.waveradio.api.maintain

import io.reactivex.Single
import app.bindingadapters.TempoClock
import java.time.Instant
import io.reactivex.android.schedulers.AndroidSchedulers

class MaintainRepository(
    private val source: MaintainApiSource
) {
    sealed class MaintainState {
        object Empty : MaintainState()

        data class Maintain(
            val maintainDto: MaintainDto
        ) : MaintainState()
    }

    fun observeAnnouncement(
    ): Single<MaintainState> {
        return source.getMaintainAnnouncement()
            .onErrorResumeNext {
                timber.log.Timber.i("maintain api throwable: ${it.message}")
                Single.just(MaintainDto.empty())
            }.flatMap { maintain ->
                val startTimeSeconds = maintain.startTime
                val endTimeSeconds = maintain.endTime

                // Maintenance is active only strictly between its start and end time
                when {
                    startTimeSeconds == null -> Single.just(MaintainState.Empty)
                    else -> {
                        val now = TempoClock.getInstant()
                        // Times are epoch seconds. With start 100 and end 200, a now of exactly
                        // 100 or 200 yields Empty, and so does a null end time.
                        if (endTimeSeconds != null && now.isAfter(
                                Instant.ofEpochSecond(startTimeSeconds)
                            ) && now.isBefore(
                                Instant.ofEpochSecond(endTimeSeconds)
                            )
                        ) Single.just(MaintainState.Maintain(maintainDto = maintain))
                        else Single.just(MaintainState.Empty)
                    }
                }
            }.observeOn(AndroidSchedulers.mainThread())
    }
}
