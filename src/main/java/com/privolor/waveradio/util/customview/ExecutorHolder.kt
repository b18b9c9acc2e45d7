/*
 * Shares one lazily created thread pool sized from the processor count; idle core threads exit
 * after sixty seconds, and one core thread starts up front.
 */
package com.privolor.waveradio.util.customview

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ExecutorHolder {

    private val CPU_COUNT =  Runtime.getRuntime().availableProcessors()

    @JvmStatic
    val executor : ThreadPoolExecutor = ThreadPoolExecutor(
        CPU_COUNT,
        CPU_COUNT * 2,
        60,
        TimeUnit.SECONDS,
        LinkedBlockingQueue()
    ).apply {
        allowCoreThreadTimeOut(true)
        prestartCoreThread()
    }

}
