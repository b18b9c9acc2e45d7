/*
 * Function object that forwards a tab to the activity's selectTabFragment.
 */
package com.privolor.waveradio

import app.accountlogin.MainTab

class SelectTabReference(
    private val receiver: MainActivity
) : (MainTab) -> Unit {

    override operator fun invoke(tab: MainTab) {
        receiver.selectTabFragment(tab)
    }
}
