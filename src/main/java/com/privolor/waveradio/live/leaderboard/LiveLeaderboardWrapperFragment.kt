package com.privolor.waveradio.live.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.LiveDto

/** The room's leaderboard sheet: the donor boards of [LiveDonateBoardFragment] for one live. */
class LiveLeaderboardWrapperFragment : BottomSheetDialogFragment() {

    companion object {
        private const val BUNDLE_KEY_LIVE = "bundle_key_live"

        fun newInstance(liveDto: LiveDto) = LiveLeaderboardWrapperFragment().apply {
            arguments = bundleOf(BUNDLE_KEY_LIVE to liveDto)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.container_frame }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val liveDto = arguments?.getParcelable<LiveDto>(BUNDLE_KEY_LIVE) ?: return dismiss()
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.container_frame, LiveDonateBoardFragment.newInstance(liveDto))
                .commitNow()
        }
    }
}
