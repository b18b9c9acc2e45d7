/*
 * Runs as an Android scheduled job that, off the main thread, restores saved live info, records an
 * app-killed event, fetches the live stream, then waits three seconds before reporting completion
 * without rescheduling.
 */
package com.privolor.waveradio.service

import android.app.job.JobParameters
import android.app.job.JobService
import app.event.AppEvent
import app.event.PushStreamerEventManager
import app.event.StreamerEventInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppCloseJobService : JobService(), KoinComponent {
    private val controller by inject<PushStreamerEventManager>()

    override fun onStartJob(param: JobParameters?): Boolean {
        Logger.d("PushStreamerEventManager) onStartJob call! ")
        GlobalScope.launch {
            controller.restoreLiveInfo()
            controller.addEvent(AppEvent.AppKilledEvent(result = StreamerEventInfo.ExitReason.KillProcess))
            controller.fetchLiveStream()
            delay(3000L)

            jobFinished(param, false)
            Logger.d("PushStreamerEventManager) onJobFinished ")
        }
        // Returning true keeps the job open while the coroutine works, until jobFinished is
        // called.
        return true
    }

    override fun onStopJob(param: JobParameters?): Boolean {
        Logger.d("PushStreamerEventManager) onStopJob call! ")
        // Returning true asks the system to reschedule the job if it is stopped early.
        return true
    }
}
