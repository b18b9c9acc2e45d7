/*
 * Opens the my tab screen: it inflates my_activity, places a new MyTabFragment through
 * replaceFragment, then pads contentContainer for the system bars inside a postWhenAttached block.
 */
package com.privolor.waveradio.maintab.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.privolor.waveradio.ImagePickerFragment
import com.privolor.waveradio.R
import app.chat.FragmentHost2
import ui.applySystemBarPadding
import ui.postWhenAttached

/**
 * Screen hosting the "my" (我的) tab.
 */
class MyActivity : ImagePickerFragment(), FragmentHost2 {
    companion object IntentFactory {
        @Suppress("unused")
        fun createIntent(context: Context): Intent {
            return Intent(context, MyActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before the fragment is placed and before findViewById runs, because
        // both of those need its views.
        setContentView(R.layout.my_activity)
        replaceFragment(MyTabFragment.newInstance())
        postWhenAttached {
            findViewById<View>(R.id.contentContainer).applySystemBarPadding()
        }
    }
}
