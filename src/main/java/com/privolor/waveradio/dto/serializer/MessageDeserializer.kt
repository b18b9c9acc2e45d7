/*
 * Gson deserializer for Message that decodes the "type" member as MessageType and lets that
 * value's getResult build the message from the whole object and the context.
 */
package com.privolor.waveradio.dto.serializer

import app.pubsub.MessageType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.privolor.waveradio.dto.Message
import java.lang.reflect.Type

internal class MessageDeserializer : JsonDeserializer<Message> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Message {
        // A null element or a null context yields Message.Error, but a non-object element still
        // throws from asJsonObject.
        val jsonObject = json?.asJsonObject
            ?: return Message.Error("Failure to parse json !!!")
        val type = context?.deserialize<MessageType>(jsonObject["type"], MessageType::class.java)
            ?: return Message.Error("Failure to parse json !!!")
        return type.getResult(jsonObject, context)
    }
}
