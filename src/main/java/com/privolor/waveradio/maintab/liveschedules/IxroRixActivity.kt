/*
 * Shows the IxroRix fragment and acts as a FragmentHost that keeps its own stack of fragments.
 * Back removes the top fragment of that stack first, and only an empty stack lets the activity
 * finish. The companion builds the launch intent and starts the activity with a slide-in
 * transition. The view model's state is only logged.
 */
package com.privolor.waveradio.maintab.liveschedules

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.privolor.waveradio.BaseActivity
import app.BaseFragment
import com.privolor.waveradio.R
import app.chat.FragmentHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Stack

class IxroRixActivity : BaseActivity(), FragmentHost {

    private val viewModel: IxroRixViewModel by viewModel()

    override val fragmentStack = Stack<BaseFragment>()

    override fun onBackPressed() {
        if (fragmentStack.isEmpty()) {
            super.onBackPressed()
        } else {
            // commitAllowingStateLoss lets the removal run even after state was saved, so it may
            // be lost on restore.
            supportFragmentManager.beginTransaction()
                .apply {
                    remove(fragmentStack.pop())
                }
                .commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leader_board)
        replaceFragment(IxroRixFragment.newInstance(), false)

        // With the activity as lifecycle owner, logging stops once it is destroyed.
        viewModel.viewState.observe(this, ViewStateLogObserver)
    }

    companion object IxroRixLauncher {
        fun createIntent(context: Context): Intent {
            return Intent(context, IxroRixActivity::class.java)
        }

        fun start(activity: Activity) {
            activity.startActivity(createIntent(activity))
            // This must follow startActivity so the slide-in animation applies to this launch.
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.stay)
        }
    }
}
