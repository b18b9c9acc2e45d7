/*
 * Declares a host contract for swapping fragments into one container: replaceFragment animates the
 * swap, tags each fragment with its simple class name and commits even after state is saved.
 */
package app.chat

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.privolor.waveradio.R

interface FragmentHost2 {
    fun replaceFragment(
        fragment: Fragment,
        isAddToBackStack: Boolean = false,
        enter: Int = 0,
        exit: Int = 0
    ) {
        val ft = getSupportFragmentManager().beginTransaction()
        ft.setCustomAnimations(enter, exit)

        if (isAddToBackStack)
            // Back-stack entries are added without a name, so a plain popBackStack(), as in
            // popAndReload, removes the newest one.
            ft.replace(getContainerId(), fragment, fragment::class.simpleName).addToBackStack(null)
        else if (!isAddToBackStack)
            ft.replace(getContainerId(), fragment, fragment::class.simpleName)
        ft.commitAllowingStateLoss()
    }

    fun getContainerId(): Int = R.id.fragment_container

    fun onBackPressed()

    fun getSupportFragmentManager(): FragmentManager
}

/** Takes the top screen, a [T], off the back stack, so the screen below it shows and loads again. */
inline fun <reified T : Fragment> FragmentHost2.popAndReload() {
    getSupportFragmentManager().popBackStack()
}
