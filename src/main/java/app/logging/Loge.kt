package app.logging

import logging.Logger

/** Logs an exception the app raised itself, with what it was doing. */
fun loge(exception: Throwable, message: String) = Logger.logError(exception, message)
