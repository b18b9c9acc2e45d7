package app.forum2

import com.privolor.waveradio.dto.forum.ForumCategory
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** A parent of the forum pages that tells them when a category is selected again. */
interface CategorySource {
    val categorySubject: PublishSubject<ForumCategory>

    fun categoryReselected(): Observable<ForumCategory> = categorySubject
}
