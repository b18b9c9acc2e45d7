/*
 * Describes a tab's fragment class and creates its fragment by reflection unless an implementer
 * overrides fragmentInstance.
 */
package app.accountlogin

import app.BaseFragment

interface TabFragmentSource {
    val fragmentClass : Class<out BaseFragment>

    val fragmentInstance : BaseFragment get() = createFragment(this)


    companion object TabFragmentSourceHelpers {
        fun createFragment(source: TabFragmentSource) : BaseFragment {
            // getDeclaredConstructor needs a no-argument constructor and throws
            // NoSuchMethodException without one.
            val constructor = source.fragmentClass.getDeclaredConstructor()
            return (constructor.newInstance() as BaseFragment)
        }

        fun isFestivalStyleEnabled(source: TabFragmentSource) : Boolean {
            return false
        }
    }
}
