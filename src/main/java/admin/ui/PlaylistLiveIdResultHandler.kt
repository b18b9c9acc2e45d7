/*
 * Handles an activity result by passing a live id from its intent to the host activity's pay-room
 * check.
 */
package admin.ui

import app.chat.showPayRoomCheckForLive
import activityresult.ActivityResultData
import android.app.Activity
import com.privolor.waveradio.BaseRadioActivity

class PlaylistLiveIdResultHandler(private val profileFragment: ProfileFragment) : (ActivityResultData) -> Unit {
    override fun invoke(result: ActivityResultData) {
        val data = result.takeIf {
            it.resultCode == Activity.RESULT_OK && it.data != null
        } ?: return
        // Nothing happens when the extra is missing or the host activity is not a
        // BaseRadioActivity.
        data.data
            ?.getStringExtra("bundle_live_id_from_playlist")
            ?.let {
                (
                    profileFragment.requireActivity() as? BaseRadioActivity
                    )?.showPayRoomCheckForLive(it)
            }
    }
}
