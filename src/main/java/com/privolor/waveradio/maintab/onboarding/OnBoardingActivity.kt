/*
 * Shows the onboarding screen by handing a newly created OnBoardingPage to showPage after the base
 * activity's setup.
 */
package com.privolor.waveradio.maintab.onboarding

import android.os.Bundle
import com.privolor.waveradio.BaseRadioActivity

class OnBoardingActivity : BaseRadioActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPage(OnBoardingPage.create())
    }
}
