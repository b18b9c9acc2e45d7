/*
 * Shows the leaderboard tabs in one full-screen fragment container that is built from a view
 * binding. On creation it makes the binding root the content view, sets up window-inset handling
 * through runOnApi35OrFallback, and puts a default LeaderboardTabsFragment into the container.
 * Other screens open it through launchForResult and subscribe to the returned stream to get its
 * result.
 */
package com.privolor.waveradio.maintab.leaderboards

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import activityresult.ActivityResultData
import activityresult.ActivityResultStarter
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.runOnApi35OrFallback
import com.privolor.waveradio.BaseRadioActivity
import app.ui.binding.FrameContainerBinding
import app.chat.FragmentHost
import io.reactivex.Observable

class LeaderBoardActivity : BaseRadioActivity(), FragmentHost {
    override val fragmentStack = java.util.Stack<app.BaseFragment>()

    /**
     * After the base back handling has run, the activity is always finished.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FrameContainerBinding.inflate(layoutInflater)
        setBinding(binding)
        // Gives the inflated root a fixed container id before it becomes the content view.
        setContentView(binding.root.apply { id = com.privolor.waveradio.R.id.fragment_container })
        runOnApi35OrFallback { binding.root.applyWindowInsetsListener() }
        this.replaceFragment(LeaderboardTabsFragment.newInstance(), false)
    }

    companion object {
        fun launchForResult(activity: Activity): Observable<ActivityResultData> {
            val intent = Intent(activity, LeaderBoardActivity::class.java)
            return ActivityResultStarter(activity).startForResult(intent)
        }
    }
}
