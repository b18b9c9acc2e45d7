/*
 * Hosts fragments in an activity whose onCreate inflates the VoiceId layout and registers the
 * binding with the base class. It then shows the fragment for AppConfig.current() and starts two
 * endless upward scroll animations on background layers.
 */
package com.privolor.waveradio.game.voiceidentify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.privolor.waveradio.BaseActivity
import app.chat.FragmentHost
import databinding.VoiceIdBinding
import screen.AppConfig

class VoiceIdContainerActivity : BaseActivity(), FragmentHost {

    override val fragmentStack = java.util.Stack<app.BaseFragment>()

    companion object {
        // Starts this activity from the given one with a plain intent that carries no extras.
        fun launch(activity: Activity) {
            val intent = Intent(activity, VoiceIdContainerActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = VoiceIdBinding.inflate(layoutInflater)
        setBinding(binding)
        setContentView(binding.root)

        showFragment(AppConfig.current())

        // Both layers scroll upwards endlessly at different speeds
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0F,
            Animation.RELATIVE_TO_SELF, 0F,
            Animation.RELATIVE_TO_SELF, 1F,
            Animation.RELATIVE_TO_SELF, -1F,
        ).also {
            // Y moves from one of the view's own heights below to one above, so each pass covers
            // two heights. At 50 s per pass that is 0.04 heights per second, and RESTART jumps
            // back to the start after each pass.
            it.duration = 50_000
            it.repeatCount = Animation.INFINITE
            it.repeatMode = Animation.RESTART
            binding.slowScrollingView.startAnimation(it)
        }

        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0F,
            Animation.RELATIVE_TO_SELF, 0F,
            Animation.RELATIVE_TO_SELF, 1F,
            Animation.RELATIVE_TO_SELF, -1F,
        ).also {
            // The same path in 40 s gives 0.05 heights per second. That is a quarter faster than
            // the slow layer when both views have the same height.
            it.duration = 40_000
            it.repeatCount = Animation.INFINITE
            it.repeatMode = Animation.RESTART
            binding.fastScrollingView.startAnimation(it)
        }
    }
}
