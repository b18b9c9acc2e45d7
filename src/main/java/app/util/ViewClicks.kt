/*
 * Turns view clicks into an Rx stream that passes only the first click in each window, 500 ms by
 * default.
 */
package app.util

import io.reactivex.Observable
import com.jakewharton.rxbinding3.view.clicks
import android.view.View
import java.util.concurrent.TimeUnit

internal fun View.throttleClicks(windowDuration: Long = 500): Observable<Unit> {
    return clicks().throttleFirst(windowDuration, TimeUnit.MILLISECONDS)
}
