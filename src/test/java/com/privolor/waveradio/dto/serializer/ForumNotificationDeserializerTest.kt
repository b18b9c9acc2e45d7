/*
 * The deserializer is driven directly, with a hand-built JsonDeserializationContext that forwards
 * to a Gson carrying the Date adapter. This way nested fields follow the same epoch-second rule as
 * in the app. Type "0" gives Article and "1" gives ImageArticle, while "2" throws
 * JsonParseException, as does a null element or a null context. A JSON array fails with
 * IllegalStateException and a missing type with NullPointerException, so callers see different
 * exception types for different bad input.
 */
package com.privolor.waveradio.dto.serializer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.privolor.waveradio.dto.forum.ForumContentType
import com.privolor.waveradio.dto.forum.NotificationDto
import java.lang.reflect.Type
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

/** Which forum notification types the deserializer lets through to Gson, and how the rest fail. */
class ForumNotificationDeserializerTest {
    /**
     * Without the Date adapter, updated_at in seconds would not become the expected
     * 1_700_000_000_000 milliseconds.
     */
    private val gson: Gson = GsonBuilder().registerTypeAdapter(Date::class.java, GsonDateAdapter()).create()

    /**
     * Every nested value the deserializer hands to the context goes through `gson`, so its
     * adapters apply inside the notification.
     */
    private val context = object : JsonDeserializationContext {
        override fun <T : Any?> deserialize(json: JsonElement?, typeOfT: Type?): T = gson.fromJson(json, typeOfT)
    }

    private fun parse(json: String): NotificationDto =
        ForumNotificationDeserializer().deserialize(JsonParser.parseString(json), NotificationDto::class.java, context)

    /**
     * The type goes in as a JSON string, though the parameter is an Int. updated_at is a bare
     * number of seconds.
     */
    private fun notification(type: Int) =
        """{"type":"$type","content":"c","post_id":"p1","updated_at":1700000000,"unread_count":3,"category":"0"}"""

    @Test
    fun articleNotificationIsRead() {
        val dto = parse(notification(0))
        assertEquals(ForumContentType.Article, dto.type)
        assertEquals("p1", dto.postId)
        assertEquals(3, dto.unreadCount)
        assertEquals(1_700_000_000_000L, dto.updatedAt.time)
    }

    @Test
    fun imageArticleNotificationIsRead() {
        assertEquals(ForumContentType.ImageArticle, parse(notification(1)).type)
    }

    @Test(expected = JsonParseException::class)
    fun anyOtherTypeIsRefused() {
        parse(notification(2))
    }

    @Test(expected = IllegalStateException::class)
    fun aNonObjectIsRefused() {
        // An array reaches the object access and Gson throws IllegalStateException, not
        // JsonParseException.
        parse("[1,2]")
    }

    @Test(expected = JsonParseException::class)
    fun noElementIsRefused() {
        ForumNotificationDeserializer().deserialize(null, NotificationDto::class.java, context)
    }

    @Test(expected = JsonParseException::class)
    fun noContextIsRefused() {
        ForumNotificationDeserializer().deserialize(JsonParser.parseString(notification(0)), NotificationDto::class.java, null)
    }

    @Test(expected = NullPointerException::class)
    fun aMissingTypeFailsOnTheNullElement() {
        // With no "type" member, the lookup gives a null element, and using it throws.
        parse("""{"content":"c"}""")
    }
}
