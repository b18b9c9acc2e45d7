/*
 * Checks how DomainExceptionParser maps a throwable to a DomainException and how
 * getRetrofitErrorBody builds a log line. Retrofit error responses are made in memory, so no
 * request is sent. parse gives a DomainException only for an HTTP failure whose JSON body it can
 * read; a code it does not know gives a DomainException with a null code. getRetrofitErrorBody
 * joins the exception's message and the error body, or falls back to the message or a fixed
 * marker.
 */
package com.privolor.waveradio.api.error

import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Which failures carry a domain code, and the log text built from an HTTP failure. */
class DomainExceptionParserTest {
    /**
     * The parser reads error bodies through this instance's Gson converter; the base URL is never
     * called.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    private val parser = DomainExceptionParser(retrofit)

    /**
     * Builds the HttpException that Retrofit throws for an error response with this status and
     * JSON body.
     */
    private fun http(status: Int, body: String) =
        HttpException(Response.error<Any>(status, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun anHttpErrorBodyGivesItsCode() {
        assertEquals(DomainException(WaveDomainErrorCode.InsufficientBalance), parser.parse(http(400, """{"code":"INSUFFICIENT_BALANCE"}""")))
    }

    @Test
    fun anUnknownCodeGivesAnExceptionWithoutACode() {
        // A readable body with an unknown code still gives a DomainException, with a null code
        // rather than a null result.
        assertEquals(DomainException(null), parser.parse(http(400, """{"code":"NOT_A_CODE"}""")))
    }

    @Test
    fun anUnreadableBodyGivesNull() {
        // A body that is not JSON cannot be read, so parse gives no exception at all.
        assertNull(parser.parse(http(502, "<html>bad gateway</html>")))
    }

    @Test
    fun aFailureThatIsNotHttpGivesNull() {
        assertNull(parser.parse(IOException("offline")))
        // Only HTTP failures are parsed; even an existing DomainException gives null.
        assertNull(parser.parse(DomainException(WaveDomainErrorCode.UserIsBanned)))
    }

    @Test
    fun theLogTextJoinsMessageAndBody() {
        // The result is the HttpException's message, then ",errorMsg: ", then the raw body.
        assertEquals("HTTP 400 Response.error(),errorMsg: {\"code\":\"DEFAULT\"}", http(400, """{"code":"DEFAULT"}""").getRetrofitErrorBody())
    }

    @Test
    fun anEmptyBodyAddsNothing() {
        // With an empty body, only the message is left.
        assertEquals("HTTP 404 Response.error()", http(404, "").getRetrofitErrorBody())
    }

    @Test
    fun aFailureWithoutMessageGivesTheMarker() {
        // A throwable with no message gives the marker text; one with a message that is not an
        // HTTP failure gives that message alone.
        assertEquals("emptyThrowableMsg", IllegalStateException().getRetrofitErrorBody())
        assertEquals("offline", IOException("offline").getRetrofitErrorBody())
    }
}
