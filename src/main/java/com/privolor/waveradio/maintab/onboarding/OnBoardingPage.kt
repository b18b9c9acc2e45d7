package com.privolor.waveradio.maintab.onboarding

import androidx.fragment.app.Fragment
import com.privolor.waveradio.BaseRadioActivity

/** The page OnBoardingActivity shows. */
class OnBoardingPage : Fragment() {
    companion object {
        fun create() = OnBoardingPage()
    }
}

/** Shows [page] as the activity's whole content. */
fun BaseRadioActivity.showPage(page: Fragment) {
    supportFragmentManager.beginTransaction().replace(android.R.id.content, page).commit()
}
