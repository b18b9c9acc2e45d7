/*
 * Exposes a view's taps as an RxJava 2 stream through RxBinding.
 */
package app.util

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable

/** A view's taps. */
object ViewClicks {
    fun clicks(view: View): Observable<Unit> = view.clicks()
}
