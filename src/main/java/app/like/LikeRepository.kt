/*
 * Wraps like and unlike API calls for a content type and id, delivering the result on the Android
 * main thread.
 */
package app.like

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import app.content.ContentType
import com.privolor.waveradio.api.like.LikeApiSource

class LikeRepository(private val apiSource: LikeApiSource) {

    fun unlike(type: ContentType, id: String): Single<Unit> {
        // toSingleDefault emits Unit when the call completes; errors pass through unchanged.
        return apiSource.deleteLike(type.value, id).observeOn(AndroidSchedulers.mainThread()).toSingleDefault(Unit)
    }

    fun like(type: ContentType, id: String): Single<Unit> {
        return apiSource.postLike(type.value, id).observeOn(AndroidSchedulers.mainThread()).toSingleDefault(Unit)
    }
}
