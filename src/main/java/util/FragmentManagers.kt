package util

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Closes the dialog shown under [tag], if there is one. */
fun FragmentManager.dismissFragmentByTag(tag: String) {
    (findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
}
