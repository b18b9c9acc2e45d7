/*
 * Every adapter reads and writes whole epoch seconds. Date and Instant drop any sub-second part on
 * output, and LocalDateTime is read and written as wall-clock time in the JVM's default zone.
 * Because that zone is process-wide, it is pinned before each test and put back after.
 */
package com.privolor.waveradio.dto.serializer

import com.google.gson.GsonBuilder
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import java.time.Instant
import java.time.LocalDateTime
import java.util.Date
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

/** The epoch-second rules of the Date, Instant and LocalDateTime adapters, registered as the app's Gson does. */
class TimeAdaptersTest {
    private val gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, GsonDateAdapter())
        .registerTypeAdapter(LocalDateTime::class.java, GsonLocalDateTimeAdapter())
        .registerTypeAdapter(Instant::class.java, GsonInstantAdapter())
        .create()

    private val zone = TimeZone.getDefault()

    /**
     * A zone with summer time is pinned so the LocalDateTime tests meet both a +1 and a +2 offset.
     */
    @Before
    fun berlin() = TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))

    @After
    fun restore() = TimeZone.setDefault(zone)

    @Test
    fun dateReadsSecondsAndWritesSecondsBack() {
        val date = gson.fromJson("1700000000", Date::class.java)
        assertEquals(1_700_000_000_000L, date.time)
        // Output divides milliseconds down to seconds, giving the same number the input had.
        assertEquals("1700000000", gson.toJson(date))
    }

    @Test
    fun dateDropsMillisecondsOnOutput() {
        // 1_700_000_000_999 ms truncates to 1700000000 seconds: the 999 ms are dropped, not
        // rounded up.
        assertEquals("1700000000", gson.toJson(Date(1_700_000_000_999L)))
    }

    @Test
    fun dateInsideAnObjectRoundTrips() {
        data class Stamp(val at: Date)
        val json = gson.toJson(Stamp(Date(1_600_000_000_000L)))
        assertEquals("{\"at\":1600000000}", json)
        assertEquals(1_600_000_000_000L, gson.fromJson(json, Stamp::class.java).at.time)
    }

    @Test
    fun jsonNullGivesNullNotADate() {
        // A JSON null yields null rather than a Date or Instant at epoch 0.
        assertNull(gson.fromJson("null", Date::class.java))
        assertNull(gson.fromJson(JsonNull.INSTANCE, Instant::class.java))
    }

    /**
     * Any Throwable passes, so this pins only that a null element fails, not how.
     */
    @Test(expected = Throwable::class)
    fun dateFromNoElementFails() {
        GsonDateAdapter().deserialize(null, Date::class.java, null)
    }

    @Test(expected = JsonParseException::class)
    fun dateToJsonFromNoDateFails() {
        GsonDateAdapter().serialize(null, Date::class.java, null)
    }

    @Test(expected = NumberFormatException::class)
    fun aNonNumericStampFails() {
        // A quoted word is not a number, and reading it as seconds throws NumberFormatException.
        gson.fromJson("\"yesterday\"", Date::class.java)
    }

    @Test
    fun instantKeepsWholeSeconds() {
        assertEquals(Instant.ofEpochSecond(1_700_000_000L), gson.fromJson("1700000000", Instant::class.java))
        // 999_000_000 nanoseconds are dropped on output, as with Date.
        assertEquals("1700000000", gson.toJson(Instant.ofEpochSecond(1_700_000_000L, 999_000_000L)))
    }

    @Test(expected = JsonParseException::class)
    fun instantToJsonFromNoInstantFails() {
        GsonInstantAdapter().serialize(null, Instant::class.java, null)
    }

    @Test
    fun localDateTimeIsWallClockTimeInTheDeviceZone() {
        // 2023-11-14T22:13:20Z is 23:13:20 in Berlin (winter time, UTC+1).
        assertEquals(LocalDateTime.of(2023, 11, 14, 23, 13, 20), gson.fromJson("1700000000", LocalDateTime::class.java))
        // 2023-07-01T10:00:00Z is 12:00 in Berlin (summer time, UTC+2).
        assertEquals(LocalDateTime.of(2023, 7, 1, 12, 0), gson.fromJson("1688205600", LocalDateTime::class.java))
    }

    @Test
    fun localDateTimeRoundTripsInEitherHalfOfTheYear() {
        // One stamp in each offset: converting to local time and back must give the same seconds,
        // so both conversions must use the same zone rules.
        for (stamp in listOf(1_700_000_000L, 1_688_205_600L)) {
            val local = gson.fromJson(stamp.toString(), LocalDateTime::class.java)
            assertEquals(JsonPrimitive(stamp), gson.toJsonTree(local))
        }
    }

    @Test
    fun localDateTimeHelpersAreInverse() {
        val adapter = GsonLocalDateTimeAdapter()
        val local = LocalDateTime.of(2024, 3, 31, 12, 30)
        // The two public helpers must undo each other for a wall-clock time that exists in the
        // zone.
        assertEquals(local, adapter.timestampToLocalDateTime(adapter.localDateTimeToTimeStamp(local)))
    }
}
