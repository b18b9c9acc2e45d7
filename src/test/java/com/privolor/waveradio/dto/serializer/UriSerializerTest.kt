/*
 * UriSerializer writes an android.net.Uri as its plain string and parses it back. Robolectric is
 * needed because Uri is a framework class whose parsing only works on a device or under
 * Robolectric.
 */
package com.privolor.waveradio.dto.serializer

import android.app.Application
import android.net.Uri
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UriSerializerTest {
    private val gson = GsonBuilder().registerTypeAdapter(Uri::class.java, UriSerializer()).create()

    @Test
    fun uriTravelsAsItsString() {
        val uri = Uri.parse("https://example.org/live/7?from=share")
        // The declared type has to be given: Uri.parse returns a subclass, and Gson looks up the
        // registered adapter by the exact type, so the runtime class alone would miss it.
        val json = gson.toJsonTree(uri, Uri::class.java)
        assertEquals("https://example.org/live/7?from=share", json.asString)
        val back = gson.fromJson(json, Uri::class.java)
        assertEquals("7", back.lastPathSegment)
        assertEquals("share", back.getQueryParameter("from"))
    }
}
