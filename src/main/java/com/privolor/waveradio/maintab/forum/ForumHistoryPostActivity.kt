/*
 * Shows a forum list fragment for the FOLLOWING category inside a toolbar screen and reports back
 * to the caller through an activity result. The fragment's empty-state stream swaps between an
 * empty section and the list container. The action button closes the screen with RESULT_OK and a
 * POST flag. Callers use start, which returns an Observable of the result instead of relying on
 * onActivityResult.
 */
package com.privolor.waveradio.maintab.forum

import activityresult.ActivityResultData
import activityresult.ActivityResultStarter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.forum.ForumCategory
import app.util.enableEdgeToEdge
import common.postWhenReady
import app.ui.binding.ScreenWithToolbarBinding
import app.util.getLocalizedString
import app.util.throttleClicks
import app.chat.FragmentHost2
import app.forum2.ForumListFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

@StabilityInferred(parameters = 0)
class ForumHistoryPostActivity : BaseRadioActivity(), FragmentHost2 {
    companion object {
        /**
         * Launches this screen for a result; the returned Observable carries the result set when
         * the screen finishes, such as the POST extra from the action button.
         */
        fun start(activity: Activity): Observable<ActivityResultData> {
            return ActivityResultStarter(activity).startForResult(
                Intent(
                    activity,
                    ForumHistoryPostActivity::class.java
                )
            )
        }
    }

    private lateinit var fragment: ForumListFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ScreenWithToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        postWhenReady {
            enableEdgeToEdge()
        }

        // Created on every onCreate, including recreation, and kept in a field so its emptySubject
        // can be observed below.
        fragment = ForumListFragment.newInstance(ForumCategory.FOLLOWING, true)
        replaceFragment(fragment)

        binding.toolbar.title = getLocalizedString("forum_historypost_title")
        binding.toolbar.setNavigationOnClickListener(::onBackButtonClick)

        // The first emission is skipped, so visibility only changes on later updates; when empty,
        // the section group shows and the content frame hides, and the reverse when not.
        fragment
            .emptySubject
            .skip(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { isEmpty ->
                binding.sectionGroup.visibility = if (isEmpty) View.VISIBLE else View.GONE
                binding.contentFrame.visibility = if (!isEmpty) View.VISIBLE else View.GONE
            }
            .addTo(disposables)

        // Sets the POST extra before finish so the caller's result Observable receives it.
        binding.actionButton.throttleClicks().subscribeBy {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("POST", true)
            })
            finish()
        }.addTo(disposables)
    }

    override fun getContainerId() = R.id.content_frame_2

    private fun onBackButtonClick(view: View) {
        onBackPressed()
    }
}
