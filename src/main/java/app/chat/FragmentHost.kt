/*
 * Adds fragments on top of the host's container with a slide-in-from-right animation and records
 * each one in the host's fragmentStack. attachFragment simply forwards to
 * FragmentHelpers.addFragment.
 */
package app.chat

import app.BaseFragment
import app.bindingadapters.TagUtils
import com.privolor.waveradio.R
import java.util.Stack

/**
 * FRAGMENT HOST
 *
 * Interface defining fragment management capabilities
 */
interface FragmentHost : FragmentHost2 {
    val fragmentStack: Stack<BaseFragment>

    fun attachFragment(fragment: BaseFragment) = FragmentHelpers.addFragment(this, fragment)

    /**
     * Object providing default implementations for fragment management
     */
    object FragmentHelpers {
        fun addFragment(host: FragmentHost, fragment: BaseFragment) {
            val transaction = host.getSupportFragmentManager().beginTransaction()
            transaction.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left)
            transaction.add(host.getContainerId(), fragment, TagUtils.tagOf(fragment))
            // commitAllowingStateLoss lets this run even after the host's state was saved, and the
            // stack is updated right after committing.
            transaction.commitAllowingStateLoss()
            host.fragmentStack.add(fragment)
        }
    }
}
