/*
 * Gson adapter mapping LocalDateTime to and from a JSON number of epoch seconds, reading the
 * wall-clock value in the device's default time zone both ways. deserialize and serialize only
 * reject null and then delegate to the two helpers, which are open for tests. The same number
 * therefore decodes to different local times under different system zones.
 */
package com.privolor.waveradio.dto.serializer

import androidx.annotation.VisibleForTesting
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset

internal class GsonLocalDateTimeAdapter : JsonDeserializer<LocalDateTime>,
    JsonSerializer<LocalDateTime> {
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun localDateTimeToTimeStamp(localDateTime: LocalDateTime): Long {
        // The offset is the one in force at the given date-time, as timestampToLocalDateTime uses.
        return localDateTime.atZone(ZoneId.systemDefault()).toEpochSecond()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun timestampToLocalDateTime(timeStamp: Long): LocalDateTime {
        // Seconds are scaled to milliseconds, so 60 becomes an Instant 60000 ms after the epoch,
        // which is then shown as wall-clock time in the system zone.
        val ofInstant = Instant.ofEpochMilli(timeStamp * 1000)
        return LocalDateTime.ofInstant(ofInstant, ZoneId.systemDefault())
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): LocalDateTime {
        json ?: throw Throwable("Gson parse timeStamp fail")

        return timestampToLocalDateTime(json.asLong)
    }

    override fun serialize(
        src: LocalDateTime?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        src ?: throw JsonParseException("Gson serialize date fail")
        // toEpochSecond drops fractions of a second, so a value with nanoseconds does not read
        // back equal.
        return JsonPrimitive(localDateTimeToTimeStamp(src))
    }
}
