package com.privolor.waveradio.testing

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import server.WaveServer

/**
 * Base of the tests that run the app as it starts: Robolectric creates the manifest's Application (which starts
 * Koin) for each test, and the server replacement runs on this machine with the app's host setting pointed at it.
 * Each test starts from an empty server state.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val server: WaveServer by lazy {
            WaveServer().installAll().start().also { System.setProperty("waveradio.host", it.baseUrl) }
        }
    }

    @Before
    fun startServer() {
        server.reset()
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
