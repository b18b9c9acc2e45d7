/*
 * Shows the leaderboard tabs in history form, hosted in the shared frame-container layout. The
 * layout's container view gets inset handling through runOnApi35OrFallback. The hosted fragment is
 * built with both flags set to true. Callers open the screen through launchForResult, which starts
 * it for a result and returns an Observable of that result.
 */
package com.privolor.waveradio.maintab.leaderboards

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import activityresult.ActivityResultData
import activityresult.ActivityResultStarter
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.runOnApi35OrFallback
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import app.chat.FragmentHost
import io.reactivex.Observable

class LeaderBoardHistoryActivity : BaseRadioActivity(), FragmentHost {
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
        setContentView(R.layout.activity_frame_container)
        runOnApi35OrFallback { findViewById<View>(R.id.fragmentContainer).applyWindowInsetsListener() }
        // Both arguments are true here, unlike the main leaderboard screen, which uses the
        // no-argument factory.
        this.replaceFragment(LeaderboardTabsFragment.newInstance(true, true), false)
    }
    companion object {
        fun launchForResult(activity: Activity): Observable<ActivityResultData> {
            val intent = Intent(activity, LeaderBoardHistoryActivity::class.java)
            return ActivityResultStarter(activity).startForResult(intent)
        }
    }
}
