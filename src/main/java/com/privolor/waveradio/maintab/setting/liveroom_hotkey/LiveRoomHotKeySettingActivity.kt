/*
 * Hosts the live-room hotkey settings screen. createIntent stores the streamer flag as an extra.
 * onCreate inflates a frame wrapper layout, sets up the window insets listener, then reads the
 * flag back and places a LiveRoomHotKeySettingFragment built from it.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.bindingadapters.applyWindowInsetsListener
import bindingadapters.observeInsets as runWhenLaidOut
import app.chat.FragmentHost2
import com.privolor.waveradio.BaseRadioActivity
import app.ui.binding.FrameWrapperBinding

class LiveRoomHotKeySettingActivity : BaseRadioActivity(), FragmentHost2 {

    companion object {
        private const val STREAMER = "bundle_streamer"

        fun createIntent(context: Context, isStreamer: Boolean): Intent {
            return Intent(context, LiveRoomHotKeySettingActivity::class.java).apply {
                putExtra(STREAMER, isStreamer)
            }
        }

        fun getStreamerExtra(intent: Intent?): Boolean? {
            // Returns null only when the intent itself is null; a missing extra gives false.
            return intent?.getBooleanExtra(STREAMER, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = FrameWrapperBinding.inflate(layoutInflater)
        setBinding(binding)
        setContentView(binding.root)

        runWhenLaidOut {
            binding.root.applyWindowInsetsListener()
        }

        // With a null intent no fragment is placed, so the frame stays empty.
        getStreamerExtra(intent)?.let { streamer ->
            replaceFragment(LiveRoomHotKeySettingFragment.newInstance(streamer))
        }
    }
}
