/*
 * Sends app logging either to Firebase Crashlytics (user id, custom keys, breadcrumb messages,
 * recorded exceptions) or to a server through a MiscRepository that Koin injects lazily. Both
 * server methods go through one synchronized helper, which first logs locally and then sends the
 * throwable's message at ERROR or INFO level.
 */
package com.privolor.waveradio.util.data

import app.remote.LogLevel
import app.remote.MiscRepository

import com.google.firebase.crashlytics.FirebaseCrashlytics

import logging.Logger

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object Log : KoinComponent {
	@Synchronized
	private fun logMessageToServer(level: LogLevel, throwable: Throwable) {
		Logger.d(throwable)
		// A throwable with no message is only logged locally, and nothing is sent.
		throwable.message?.let {
			miscApiClient.sendLog(level, it).subscribe()
		}
	}

	private val miscApiClient by inject<MiscRepository>()

	fun setUser(userId: String = "") {
		FirebaseCrashlytics.getInstance().setUserId(userId)
	}

	fun d(tag: String, error: String) {
		android.util.Log.d(tag, error)
	}

	fun initialCrashlytics() {
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
	}

	fun logCustomKey(key: String, value: String) {
		FirebaseCrashlytics.getInstance().setCustomKey(key, value)
	}

	fun logErrorToServer(throwable: Throwable) {
		logMessageToServer(LogLevel.ERROR, throwable)
	}

	fun logExceptionToCrashlytics(t: Throwable) {
		FirebaseCrashlytics.getInstance().recordException(t)
	}

	fun logInfoToServer(throwable: Throwable) {
		logMessageToServer(LogLevel.INFO, throwable)
	}

	fun logToCrashlytics(message: String) {
		FirebaseCrashlytics.getInstance().log(message)
	}
}
