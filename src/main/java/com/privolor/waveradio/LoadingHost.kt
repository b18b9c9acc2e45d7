/*
 * Fragment host that can also report the currently selected main tab.
 */
package com.privolor.waveradio

import app.accountlogin.MainTab
import app.chat.FragmentHost2

interface LoadingHost : FragmentHost2 {
    fun getCurrentTab(): MainTab
}
