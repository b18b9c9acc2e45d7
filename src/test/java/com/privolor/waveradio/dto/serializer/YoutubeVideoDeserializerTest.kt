/*
 * Each item with a snippet becomes a video. Its id is the snippet's resourceId.videoId if present,
 * otherwise the item's id.videoId when id is an object, otherwise "". nextPageToken becomes the
 * page cursor, or "" when it is absent. The adapter is registered under the exact
 * Page<YoutubeVideoDto> type, so every parse must pass `pageType`.
 */
package com.privolor.waveradio.dto.serializer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privolor.waveradio.dto.YoutubeVideoDto
import com.privolor.waveradio.util.data.Page
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** How a YouTube list response becomes a page of videos: which id wins, what is skipped, the page token. */
class YoutubeVideoDeserializerTest {
    /**
     * The anonymous TypeToken subclass keeps the generic argument that a plain class literal would
     * lose.
     */
    private val pageType = object : TypeToken<Page<YoutubeVideoDto>>() {}.type
    private val gson: Gson = GsonBuilder().registerTypeAdapter(pageType, YoutubeVideoDeserializer()).create()

    /**
     * Routing through `pageType` is what reaches the registered deserializer; Page::class.java
     * would not match it.
     */
    private fun page(json: String): Page<YoutubeVideoDto> = gson.fromJson(json, pageType)

    /**
     * Builds a snippet object whose thumbnail URL is derived from the title. The resourceId member
     * is added only when given, and the closing brace always comes last.
     */
    private fun snippet(title: String, resourceId: String? = null) =
        """{"publishedAt":"2020-01-02T03:04:05Z","title":"$title","description":"d","thumbnails":{"default":{"url":"https://img/$title.jpg"}}""" +
            (resourceId?.let { ""","resourceId":{"videoId":"$it"}""" } ?: "") + "}"

    @Test
    fun videoIdComesFromTheItemIdObject() {
        // Here the id comes from the item's id object, because the snippet has no resourceId.
        val result = page("""{"items":[{"id":{"videoId":"v1"},"snippet":${snippet("one")}}],"nextPageToken":"n2"}""")
        val video = result.data.single()
        assertEquals("v1", video.resourceId)
        assertEquals("one", video.title)
        assertEquals("https://img/one.jpg", video.thumbnails!!.default.url)
        assertEquals("n2", result.cursor)
        assertFalse(result.isEmpty)
        assertTrue(result.hasNext())
    }

    @Test
    fun theSnippetResourceIdWinsOverTheItemId() {
        // With both present, "r1" from the snippet is kept and "v1" is ignored.
        val result = page("""{"items":[{"id":{"videoId":"v1"},"snippet":${snippet("one", "r1")}}]}""")
        assertEquals("r1", result.data.single().resourceId)
    }

    @Test
    fun aStringIdIsIgnoredAndTheResourceIdUsed() {
        // A string id, as playlist items carry, is not read as a video id.
        val result = page("""{"items":[{"id":"playlistItem9","snippet":${snippet("one", "r9")}}]}""")
        assertEquals("r9", result.data.single().resourceId)
    }

    @Test
    fun noIdAtAllGivesAnEmptyVideoId() {
        assertEquals("", page("""{"items":[{"snippet":${snippet("one")}}]}""").data.single().resourceId)
    }

    @Test
    fun itemsWithoutASnippetAreSkipped() {
        // The first item has no snippet and is dropped entirely, so only v2 remains.
        val result = page("""{"items":[{"id":{"videoId":"v1"}},{"id":{"videoId":"v2"},"snippet":${snippet("two")}}]}""")
        assertEquals(listOf("v2"), result.data.map { it.resourceId })
    }

    @Test
    fun noItemsAndNoTokenGiveAnEmptyPageThatStillReportsMore() {
        // An empty object gives no items and an empty cursor, yet hasNext stays true.
        val result = page("{}")
        assertTrue(result.data.isEmpty())
        assertEquals("", result.cursor)
        assertTrue(result.isEmpty)
        assertTrue(result.hasNext())
    }

    @Test
    fun aMissingTitleBecomesEmpty() {
        // A snippet with only publishedAt still yields a video, with empty strings for title and
        // description.
        val json = """{"items":[{"id":{"videoId":"v1"},"snippet":{"publishedAt":"2020-01-02T03:04:05Z"}}]}"""
        val video = page(json).data.single()
        assertEquals("", video.title)
        assertEquals("", video.description)
    }

    @Test(expected = NumberFormatException::class)
    fun aMalformedDateFailsTheWholePage() {
        // One unreadable publishedAt throws for the whole page instead of skipping that item.
        page("""{"items":[{"id":{"videoId":"v1"},"snippet":{"publishedAt":"soon"}}]}""")
    }

    @Test(expected = JsonParseException::class)
    fun noRootIsRefused() {
        // A null root throws JsonParseException rather than yielding an empty page.
        YoutubeVideoDeserializer().deserialize(null, pageType, null)
    }
}
