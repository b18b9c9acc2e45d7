package app.gift.ui

import androidx.fragment.app.Fragment

/**
 * Lets a screen navigate without knowing which host owns the fragment stack.
 */
interface FragmentController {

    // Intent to navigate to a new Fragment from the current one
    fun showFragment(fragment: Fragment)

    // Intent to go back to the previous Fragment
    fun onBackPressed()

}
