/*
 * Forwards analytics events whose names contain "gps", but only from processes picked once at
 * random.
 */
package app.compat

import com.google.firebase.analytics.FirebaseAnalytics

import android.content.Context
import android.os.Bundle

import kotlin.random.Random

class GpsEventLogger(context: Context) {
    /**
     * Set once per process when the class loads, so every instance shares one decision; 0.0001
     * picks about one process in ten thousand.
     */
    companion object {
        // Only a small random share of processes log these events.
        private val sampled = Random.nextDouble() <= 0.0001
    }

    private val analytics = FirebaseAnalytics.getInstance(context)

    private fun isGpsEvent(eventName: String?): Boolean {
        // The match is case-sensitive, and a null name counts as no match, so null never reaches
        // the assertion below.
        return eventName?.contains("gps") ?: false
    }

    fun logEvent(eventName: String?, parameters: Bundle?) {
        if (sampled && isGpsEvent(eventName)) {
            analytics.logEvent(eventName!!, parameters)
        }
    }
}
