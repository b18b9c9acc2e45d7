/*
 * Contract for switching the live pet panel to a given TabType.
 */
package cydevel.ui

interface TabNavigator {
    fun showTab(type: LiveTabFragment.TabType)
}
