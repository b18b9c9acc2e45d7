/*
 * Hosts a single screen chosen by a parcelable Type carried in the intent. createIntent stores the
 * type under bundle_type and onCreate reads it back. The activity finishes when the extra is
 * missing or when the dialog's result stream completes.
 */
package com.privolor.waveradio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.util.getParcelableExtraCompat
import com.privolor.waveradio.maintab.tormelin.ui.single.DataType
import com.privolor.waveradio.maintab.tormelin.ui.single.SingleTormeLinDialogFragment
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.parcelize.Parcelize

class SingleScreenActivity : FragmentStackActivity() {
    /**
     * Each new subtype needs a matching branch in the when inside onCreate.
     */
    sealed class Type : Parcelable {
        @Parcelize
        data class TormeLin(
            val tormeLinId: String
        ) : Type() {
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finish runs after the default back handling, so pressing back always closes this
        // activity even when the fragment stack still had entries.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when(val type = intent.getParcelableExtraCompat("bundle_type", Type::class.java)) {
            // A missing or unreadable extra closes the activity at once.
            null -> {
                finish()
            }
            is Type.TormeLin -> {
                // A dialog restored after recreation has no subscription, so it is replaced.
                supportFragmentManager.fragments
                    .filterIsInstance<SingleTormeLinDialogFragment>()
                    .forEach { supportFragmentManager.beginTransaction().remove(it).commitNow() }
                // The dialog's result subscription is tied to the activity's disposables, and
                // completion of that stream closes the activity.
                SingleTormeLinDialogFragment.newInstance(type.tormeLinId, DataType.Single)
                    .showForResult(supportFragmentManager)
                    .subscribeBy(
                        onComplete = {
                            finish()
                        }
                    )
                    .addTo(disposables)
            }
        }
    }

    companion object {
        fun createIntent(context: Context, type: Type): Intent {
            return Intent(context, SingleScreenActivity::class.java).apply {
                putExtra("bundle_type", type)
            }
        }
    }
}
