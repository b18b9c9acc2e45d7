/*
 * Gson deserializer for NotificationDto that accepts only objects whose integer "type" member
 * equals the Article or ImageArticle content-type value. It hands those back to the context to
 * bind as NotificationDto, and every other case ends in JsonParseException.
 */
package com.privolor.waveradio.dto.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.privolor.waveradio.dto.forum.ForumContentType
import com.privolor.waveradio.dto.forum.NotificationDto
import java.lang.reflect.Type

internal class ForumNotificationDeserializer : JsonDeserializer<NotificationDto> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NotificationDto {
        val jsonObject = json?.asJsonObject
            ?: throw JsonParseException("NotificationDto serialization failed")
        // A missing "type" member gives null here, and asInt on it throws NullPointerException
        // rather than JsonParseException.
        val type = jsonObject["type"].asInt
        if (type == ForumContentType.Article.value || type == ForumContentType.ImageArticle.value) {
            return context?.deserialize(jsonObject, NotificationDto::class.java)
                ?: throw JsonParseException("NotificationDto serialization failed")
        }
        throw JsonParseException("NotificationDto serialization failed")
    }

}
