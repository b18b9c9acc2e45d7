/*
 * Hosts ChatRoomListFragment in a FragmentStackActivity. Launcher.start puts a back mode flag and
 * a slide-from-right flag into the intent extras. onCreate passes the back mode to the fragment,
 * and both onCreate and finish read the slide flag to pick the enter and exit animations.
 */
package com.privolor.waveradio.message.chatroomlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.privolor.waveradio.FragmentStackActivity
import com.privolor.waveradio.R

/**
 * Wrapper for [ChatRoomListFragment]
 */
class ChatRoomListActivity : FragmentStackActivity() {

    /**
     * Read lazily because the intent is only available once the activity exists; a missing extra
     * gives false.
     */
    private val slideFromRight by lazy {
        intent.getBooleanExtra("bundle_slide_from_right", false)
    }

    companion object Launcher {
        fun start(context: Context, backMode: Boolean = false, isSlideFromRightTransition: Boolean = false) {
            val intent = Intent(context, ChatRoomListActivity::class.java).apply {
                putExtras(
                    bundleOf(
                        "BUNDLE_KEY_BACK_MODE" to backMode,
                        "bundle_slide_from_right" to isSlideFromRightTransition
                    )
                )
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (slideFromRight) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.hold)
        }
        // If the intent has no extras, back mode defaults to false.
        attachFragment(
            ChatRoomListFragment.newInstance(
                intent.extras?.getBoolean(
                    "BUNDLE_KEY_BACK_MODE"
                ) ?: false
            )
        )
    }

    /**
     * The override runs after super.finish so the slide-out animation applies to this closing
     * transition.
     */
    override fun finish() {
        super.finish()
        if (slideFromRight) {
            overridePendingTransition(R.anim.hold, R.anim.slide_out_right)
        }
    }
}
