/*
 * Each subscription to start adds a new headless ResultFragment that holds the intent and the
 * emitter. The fragment launches the intent from onCreate. When the result with its request code
 * arrives, the fragment emits it, completes and removes itself. If the activity is not a
 * FragmentActivity, the cast throws inside create, and RxJava delivers that as onError.
 */
package activityresult

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * Starts an activity for its result from [activity] (a FragmentActivity) through a fragment without a view,
 * and emits that result once, then completes.
 */
class ActivityResultStarter(private val activity: Activity) {

    fun start(intent: Intent): Observable<ActivityResultData> = Observable.create { emitter ->
        val fragment = ResultFragment()
        // Both fields must be set before the add below, because onCreate reads intent as soon as
        // the fragment is created.
        fragment.intent = intent
        fragment.emitter = emitter
        (activity as FragmentActivity).supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
    }

    /**
     * Same Observable as start; the name is the only difference.
     */
    fun startForResult(intent: Intent): Observable<ActivityResultData> = start(intent)

    class ResultFragment : Fragment() {
        internal var intent: Intent? = null
        internal var emitter: ObservableEmitter<ActivityResultData>? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Recreated without a subscriber, the fragment has nobody to answer and leaves.
            val intent = intent ?: return remove()
            @Suppress("DEPRECATION")
            startActivityForResult(intent, REQUEST_CODE)
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
            // Results for any other request code are passed over, and the fragment stays attached.
            if (requestCode != REQUEST_CODE) return
            emitter?.onNext(ActivityResultData(resultCode, data))
            emitter?.onComplete()
            // Removal after the first matching result means each subscription launches the intent
            // once.
            remove()
        }

        private fun remove() {
            // commitAllowingStateLoss lets the removal go through even if the host has already
            // saved its state, where commit would throw.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    private companion object {
        const val REQUEST_CODE = 0x5A17
    }
}
