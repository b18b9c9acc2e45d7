package com.privolor.waveradio.util

import android.content.Context
import app.login.UserRepository
import com.privolor.waveradio.WaveApplication
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin

/** The app's Koin graph and the signed-in user's repository, for classes that are not Koin components. */
object ServiceLocator {
    fun getKoin(context: Context): Koin = (context.applicationContext as WaveApplication).getKoin()

    /** Null when nobody is signed in (the user's scope holds no repository). */
    fun getMeRepository(context: Context): UserRepository? =
        (context.applicationContext as WaveApplication).scope.getOrNull()

    fun signInRepository(context: Context): UserRepository? = getMeRepository(context)
}
