/*
 * Acts only when the heart button reaches EXPLODING. It then shows the panel frame, rebinds the
 * layout and asks the live view model for recommendations.
 */
package live.room

import android.view.View
import app.ui.binding.LiveRoomBinding
import com.privolor.waveradio.live.view.LovelyHeartView

internal class HeartExplodeHandler(
    private val binding: LiveRoomBinding,
    private val fragment: LiveRoomFragment,
) : (@ParameterName(name = "it") LovelyHeartView.ButtonState?) -> Unit {

    override fun invoke(arg: LovelyHeartView.ButtonState?) {
        if (arg == LovelyHeartView.ButtonState.EXPLODING) {
            // When panelFrame is null this step is skipped, but the rebind and the request still
            // run.
            binding.panelFrame?.visibility = View.VISIBLE
            fragment.bindLayoutFor(binding)
            fragment.liveViewModel.requestLiveRecommend()
        }
    }
}
