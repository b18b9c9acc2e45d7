/*
 * Hosts a LiveRecordFragment in the activity_about layout. Inside the runOnApi35OrFallback block
 * it gives the wave_toolbar view applyWindowInsetsListener, then passes the fragment to
 * replaceFragment.
 */
package com.privolor.waveradio.maintab.setting.myliverecord

import android.os.Bundle
import android.view.View
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.runOnApi35OrFallback
import app.chat.FragmentHost2
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import liverecord.LiveRecordFragment

class MyLiveRecordContainerActivity : BaseRadioActivity(), FragmentHost2 {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        runOnApi35OrFallback {
            val containerView = findViewById<View>(R.id.wave_toolbar)
            containerView.applyWindowInsetsListener()
        }


        // This runs on every onCreate, including recreation with saved state, so a new
        // LiveRecordFragment is passed each time.
        replaceFragment(LiveRecordFragment())
    }

}
