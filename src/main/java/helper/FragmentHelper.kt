package helper

import androidx.fragment.app.Fragment

/** The fragment a screen helper works for. */
class FragmentHelper(val fragment: Fragment)
