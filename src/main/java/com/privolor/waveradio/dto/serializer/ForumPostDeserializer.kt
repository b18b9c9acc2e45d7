/*
 * Gson deserializer that picks the concrete ForumPost subclass from the integer "type" member and
 * lets the context bind the same JSON object into that class. Article and ImageArticle values map
 * to their own classes. Any other value falls back to UnSupport, so an unknown type decodes
 * instead of failing.
 */
package com.privolor.waveradio.dto.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.privolor.waveradio.dto.forum.Article
import com.privolor.waveradio.dto.forum.ForumContentType
import com.privolor.waveradio.dto.forum.ForumPost
import com.privolor.waveradio.dto.forum.ImageArticle
import com.privolor.waveradio.dto.forum.UnSupport
import java.lang.reflect.Type

internal class ForumPostDeserializer : JsonDeserializer<ForumPost> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ForumPost {
        val jsonObject =
            json?.asJsonObject ?: throw JsonParseException("ForumPost serialization failed")
        // A missing member gives null and asInt throws NullPointerException, and a non-numeric
        // string throws NumberFormatException, before any branch is chosen.
        val type = jsonObject["type"].asInt
        return when(type) {
            ForumContentType.Article.value -> {
                // In each branch, only a null context leads to the JsonParseException.
                context?.deserialize(jsonObject, Article::class.java)
                    ?: throw JsonParseException("ForumPost serialization failed")
            }
            ForumContentType.ImageArticle.value -> {
                context?.deserialize(jsonObject, ImageArticle::class.java)
                    ?: throw JsonParseException("ForumPost serialization failed")
            }
            else -> {
                context?.deserialize(jsonObject, UnSupport::class.java)
                    ?: throw JsonParseException("ForumPost serialization failed")
            }
        }
    }

}
