package app.like

import N8.y_2
import Q8.a_2
import app.content.ContentType
import com.privolor.waveradio.api.like.LikeApiSource

class LikeRepository(private val apiSource: LikeApiSource) {

    fun unlike(type: ContentType, id: String): y_2<Unit> {
        // Both calls drop the response body and emit Unit, so callers only learn whether the
        // request succeeded.
        return apiSource.deleteLike(type.value, id).m(a_2.a()).y(Unit)
    }

    fun like(type: ContentType, id: String): y_2<Unit> {
        return apiSource.postLike(type.value, id).m(a_2.a()).y(Unit)
    }
}
