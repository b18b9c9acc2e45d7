// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served): serves the in-app defaults; a fetch fails, as there is no server.
package com.google.firebase.remoteconfig

import android.content.res.XmlResourceParser
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.io.IOException

class FirebaseRemoteConfigSettings private constructor(val fetchTimeoutInSeconds: Long) {
    class Builder {
        var fetchTimeoutInSeconds: Long = 60

        fun build() = FirebaseRemoteConfigSettings(fetchTimeoutInSeconds)
    }
}

class FirebaseRemoteConfig private constructor() {
    private val values = HashMap<String, String>()
    var settings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /**
     * This always gives a failed task with an IOException. Firebase's call instead fetches from
     * the Remote Config backend and activates what it gets.
     */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forException(IOException("No Remote Config server to fetch from"))

    /** Reads a defaults XML resource: <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>. */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        // The XML is parsed on the calling thread, and an already finished task is returned.
        val parser = FirebaseApp.getInstance().applicationContext.resources.getXml(resourceId)
        var tag: String? = null
        var key: String? = null
        while (parser.next() != XmlResourceParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlResourceParser.START_TAG -> tag = parser.name
                XmlResourceParser.END_TAG -> tag = null
                XmlResourceParser.TEXT -> when (tag) {
                    "key" -> key = parser.text
                    "value" -> key?.let { synchronized(values) { values[it] = parser.text } }
                }
            }
        }
        parser.close()
        return Tasks.forResult(null)
    }

    fun getString(key: String): String = synchronized(values) { values[key] }.orEmpty()
    fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L
    fun getDouble(key: String): Double = getString(key).toDoubleOrNull() ?: 0.0
    fun getBoolean(key: String): Boolean = getString(key).lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance() = shared
    }
}
