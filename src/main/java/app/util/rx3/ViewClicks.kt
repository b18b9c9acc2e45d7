package app.util.rx3

import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/** RxJava 3 twin of app.util.throttleClicks: only the first click in each window passes. */
fun View.throttleClicks(windowDuration: Long = 500): Observable<Unit> {
    return clicks().throttleFirst(windowDuration, TimeUnit.MILLISECONDS)
}
