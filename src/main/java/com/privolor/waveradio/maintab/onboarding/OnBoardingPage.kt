package com.privolor.waveradio.maintab.onboarding

import androidx.fragment.app.Fragment
import com.privolor.waveradio.BaseActivity2

/** The page OnBoardingActivity shows. */
class OnBoardingPage : Fragment() {
    companion object {
        fun create() = OnBoardingPage()
    }
}

/** Shows [page] as the activity's whole content. */
fun BaseActivity2.showPage(page: Fragment) {
    supportFragmentManager.beginTransaction().replace(android.R.id.content, page).commit()
}
