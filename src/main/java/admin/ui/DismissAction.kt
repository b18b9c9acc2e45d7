/*
 * Calls dismiss on the given profile fragment each time it runs.
 */
package admin.ui

class DismissAction(private val profileFragment: ProfileFragment) : () -> Unit {
    override fun invoke() {
        profileFragment.dismiss()
    }
}
