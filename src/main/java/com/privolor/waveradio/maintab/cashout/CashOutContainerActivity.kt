/*
 * Shows the cash-out screen by setting a container layout, padding that container for the bottom
 * inset and placing a CashOutFragment in it. The companion start either launches the screen from a
 * live top activity, or builds a back stack that puts MainActivity on the home tab beneath this
 * screen.
 */
package com.privolor.waveradio.maintab.cashout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.TaskStackBuilder
import app.accountlogin.MainTab
import bindingadapters.applyBottomInset
import bindingadapters.observeInsets
import app.chat.FragmentHost2
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.ImagePickerFragment
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.SplashActivity
import com.privolor.waveradio.WaveApplication

class CashOutContainerActivity : ImagePickerFragment(), FragmentHost2 {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        // The bottom inset is applied inside the insets callback, so the container is padded with
        // the values delivered there.
        observeInsets {
            findViewById<View>(R.id.container).applyBottomInset()
        }
        replaceFragment(CashOutFragment.newInstance())
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, CashOutContainerActivity::class.java)
        }

        fun start(context: Context) {
            // The cast assumes the application context is a WaveApplication. The stored top
            // activity is read through get(), which can yield null.
            val topActivity = (context.applicationContext as WaveApplication).topActivity?.get()
            // Only an activity that is a live BaseRadioActivity is used to launch; any other case
            // uses the task-stack path below.
            if (topActivity != null && topActivity is BaseRadioActivity && !topActivity.isDestroyed) {
                SplashActivity.restartApp(topActivity)
                topActivity.startActivity(createIntent(topActivity))
            }else {
                // With no usable activity, TaskStackBuilder starts MainActivity's parent stack,
                // then MainActivity on HOME, then this screen, so Back from the cash-out screen
                // returns to the main screen.
                val intent =
                    MainActivity.newIntent(context, MainTab.HOME, shouldPauseDefValue = false)
                TaskStackBuilder.create(context)
                    .addParentStack(MainActivity::class.java)
                    .addNextIntent(intent)
                    .addNextIntent(createIntent(context))
                    .startActivities()
            }
        }
    }
}
