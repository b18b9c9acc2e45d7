/*
 * Supplies the parent fragment, cast to T, as FragmentLifecycleProperty's created value.
 */
package app.bindingadapters

import androidx.fragment.app.Fragment

class ParentFragmentProvider<T>(fragment: Fragment): FragmentLifecycleProperty<T>(fragment) {
    override fun createValue(fragment: Fragment): T? = fragment.parentFragment as? T
}
