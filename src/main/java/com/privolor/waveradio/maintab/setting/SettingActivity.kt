/*
 * Hosts a stack of fragments inside R.id.root, starting from the settings fragment, and serves as
 * the FragmentCallback that hosted fragments use to push more. Each push adds the fragment over
 * the previous ones and records it in fragmentStack. Back removes the newest recorded fragment
 * until only one remains, then leaves normally. After recreation the stack is rebuilt from the
 * fragments the framework restored.
 */
package com.privolor.waveradio.maintab.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.FragmentCallback
import app.bindingadapters.getLogTag
import app.bindingadapters.invokeSafely as runSafely
import common.setupView as setupRootView
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import java.util.Stack

class SettingActivity : BaseRadioActivity(), FragmentCallback {

    /**
     * Newest fragment on top, but not saved with instance state, so onCreate refills it.
     */
    val fragmentStack: Stack<Fragment> = Stack()

    override fun attachFragment(fragment: Fragment) {
        supportFragmentManager.apply {
            beginTransaction().apply {
                // Because the fragment is added rather than replaced, earlier fragments stay in
                // the container beneath the new one.
                add(R.id.root, fragment, fragment.getLogTag())
                commitAllowingStateLoss()
                fragmentStack.add(fragment)
            }
        }
    }

    override fun onBackPressed() {
        // For example, with 3 fragments stacked, back pops to 2 and then to 1, and the next back
        // goes to super.
        if(fragmentStack.isEmpty() || fragmentStack.size == 1) {
            super.onBackPressed()
        } else {
            supportFragmentManager.apply {
                beginTransaction().apply {
                    val fragment = fragmentStack.pop()
                    remove(fragment)
                    commitAllowingStateLoss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        runSafely { findViewById<View>(R.id.root).setupRootView() }

        if (savedInstanceState == null) {
            // A fresh start is the only time the first fragment is added, since on recreation it
            // is already restored.
            attachFragment(SettingFragment.newInstance())
        } else {
            // The order follows the fragment manager's list, filtered to fragments in this
            // container.
            fragmentStack.addAll(supportFragmentManager.fragments.filter { it.id == R.id.root })
        }
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, SettingActivity::class.java)
    }

}
