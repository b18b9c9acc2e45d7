package app

import androidx.fragment.app.Fragment

/** A host activity that stacks the fragments its screens open. */
interface FragmentCallback {
    fun attachFragment(fragment: Fragment)

    fun onBackPressed()
}
