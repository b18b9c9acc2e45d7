/*
 * Gson adapter mapping java.util.Date to and from a JSON number of epoch seconds, scaling by 1000
 * each way because Date counts milliseconds.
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
import java.util.Date

internal class GsonDateAdapter : JsonDeserializer<Date>, JsonSerializer<Date> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Date {
        // A null element throws a plain Throwable, not JsonParseException, so a handler catching
        // only Gson's exception types misses it.
        json ?: throw Throwable("Gson parse timeStamp fail")

        val result = json.asLong
        // Seconds become milliseconds, so 90 turns into Date(90000).
        return Date(result * 1000)
    }

    override fun serialize(
        src: Date?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        src ?: throw JsonParseException("Gson serialize date fail")
        // Writes whole epoch seconds, the unit deserialize reads; sub-second milliseconds are dropped.
        return JsonPrimitive(src.time / 1000)
    }
}
