/*
 * Keeps its own stack of fragments shown in one container, so that Back removes the newest
 * fragment instead of leaving the activity. attachFragment adds a fragment to R.id.fragment_layout
 * and pushes it. onBackPressed pops and removes the top fragment while more than one remains, and
 * otherwise falls back to default Back handling. onCreate must run before any attach, since it
 * sets the layout that holds the container.
 */
package com.privolor.waveradio

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.FragmentCallback
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.getLogTag
import app.bindingadapters.runOnApi35OrFallback
import java.util.Stack

abstract class FragmentStackActivity : BaseRadioActivity(), FragmentCallback {

    private val fragmentStack = Stack<Fragment>()

    override fun attachFragment(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the add go ahead even after the activity state has been
        // saved, and the fragment's log tag becomes its fragment-manager tag.
        fragmentTransaction.add(R.id.fragment_layout, fragment, fragment.getLogTag()).commitAllowingStateLoss()
        getFragmentStack().add(fragment)
    }

    override fun onBackPressed() {
        // The root fragment stays; only fragments stacked above it are popped
        if (getFragmentStack().isEmpty() || getFragmentStack().size == 1) {
            super.onBackPressed()
        } else {
            supportFragmentManager.beginTransaction().apply {
                val transactionBack = getFragmentStack().pop()
                remove(transactionBack)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Open, so a subclass can supply another stack; attach and Back both read through this getter.
     */
    open fun getFragmentStack(): Stack<Fragment> = this.fragmentStack

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_stack)
        runOnApi35OrFallback {
            findViewById<View>(R.id.fragment_layout).applyWindowInsetsListener()
        }
    }
}
