/*
 * Gson adapter mapping java.time.Instant to and from a JSON number of whole epoch seconds.
 */
package com.privolor.waveradio.dto.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.time.Instant

internal class GsonInstantAdapter : JsonDeserializer<Instant>, JsonSerializer<Instant> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Instant {
        // A null element throws a plain Throwable rather than JsonParseException.
        json ?: throw Throwable("Gson parse timeStamp fail")

        return Instant.ofEpochSecond(json.asLong)
    }

    override fun serialize(
        src: Instant?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        src ?: throw JsonParseException("Gson serialize date fail")
        // epochSecond drops the nanosecond part, so an Instant at 5.999 s is written as 5 and
        // reads back as exactly 5 s.
        return JsonPrimitive(src.epochSecond)
    }
}
