/*
 * Drives the live room UI from pull stream states. Loading hides the container frame and turns on
 * the activity's loading state. Ended, for the current room only, shows a LiveEndedFragment in the
 * container frame and removes any open game tab, purchase, gift dialog, live tab and base info
 * fragments. It then clears the loading state and ends the call. Playing hides the container frame
 * and requests a join, Kicked just requests a join, and Minimized refreshes the fragment state
 * first. The activity is cast to WaveBaseActivity, so it must be one.
 */
package live.room

import android.view.View
import app.bindingadapters.TagUtils
import app.live.PullStreamViewModel
import app.purchase.PurchaseWaveBeeDialog
import app.ui.binding.LiveRoomBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveBaseActivity
import com.privolor.waveradio.live.gift.giftdialog.GiftDialogWrapperFragment
import com.privolor.waveradio.live.view.games.GameTabDialogFragment
import com.privolor.waveradio.maintab.deco.BaseInfoDialogFragment
import live.end.LiveEndedFragment
import cydevel.ui.LiveTabFragment
import java.security.SecureRandom

class GiftStateObserver(
    val binding: LiveRoomBinding,
    val fragment: LiveRoomFragment
) : (PullStreamViewModel.StreamState) -> Unit {
    override fun invoke(state: PullStreamViewModel.StreamState) {
        onStateChanged(state)
    }

    private fun onStateChanged(state: PullStreamViewModel.StreamState) {
        if (state is PullStreamViewModel.StreamState.LoadingState) {
            binding.containerFrame.visibility = View.GONE
            (fragment.requireActivity() as WaveBaseActivity).setLoadingState(true)
        } else if (state is PullStreamViewModel.StreamState.EndedState) {
            // The end screen is built only when the room state's uuid equals this fragment's uuid;
            // any mismatch returns before the UI is touched.
            if (fragment.roomState.roomUuid != fragment.uuid) {
                return
            }
            // The container frame is made visible so the ended fragment added below has a visible
            // place to show.
            binding.containerFrame.visibility =
                View.VISIBLE

            binding.waveButton.visibility = View.GONE
            initBinding(fragment, binding)
            val endedFragment = LiveEndedFragment.newInstance()
            // The tag joins the ended fragment's tag, the live item id and a random long, so
            // repeated ended states use distinct tags. Nulls become the text null; with no tag
            // yet, itemId 42 and a random 7 give "null427". commitAllowingStateLoss lets the add
            // go through even after the fragment's state has been saved.
            fragment
                .childFragmentManager
                .beginTransaction()
                .add(
                    R.id.container_frame,
                    endedFragment,
                    endedFragment.tag + fragment.liveDto?.itemId + SecureRandom().nextLong()
                )
                .commitAllowingStateLoss()

            // Each lookup uses the class simple name passed through TagUtils.limitTagLength, so it
            // finds a fragment only if it was added under that same limited tag.
            val gameTabDialogFragment = fragment
                .childFragmentManager.findFragmentByTag(
                TagUtils.limitTagLength(
                    GameTabDialogFragment::class.java.simpleName
                )
            )
            // Removal is skipped when nothing with that tag is present.
            gameTabDialogFragment?.let {
                fragment
                    .childFragmentManager
                    .beginTransaction()
                    .remove(gameTabDialogFragment).commit()
            }

            // The purchase dialog and base info dialog are looked up in the parent fragment
            // manager, the others in the child manager. Each removal must go through the manager
            // that holds that fragment.
            val purchaseDialog = fragment
                .parentFragmentManager.findFragmentByTag(
                TagUtils.limitTagLength(
                    PurchaseWaveBeeDialog::class.java.simpleName
                )
            )
            purchaseDialog?.let {
                fragment
                    .parentFragmentManager
                    .beginTransaction()
                    .remove(purchaseDialog).commit()
            }

            val wrapper = fragment
                .childFragmentManager.findFragmentByTag(
                TagUtils.limitTagLength(
                    GiftDialogWrapperFragment::class.java.simpleName
                )
            )
            wrapper?.let {
                fragment
                    .childFragmentManager
                    .beginTransaction()
                    .remove(wrapper).commit()
            }

            val liveTabFragment = fragment.childFragmentManager.findFragmentByTag(
                TagUtils.limitTagLength(
                    LiveTabFragment::class.java.simpleName
                )
            )
            liveTabFragment?.let {
                fragment
                    .childFragmentManager
                    .beginTransaction()
                    .remove(liveTabFragment)
                    .commit()
            }

            val baseInfoDialogFragment = fragment.parentFragmentManager.findFragmentByTag(
                (TagUtils.limitTagLength(
                    BaseInfoDialogFragment::class.java.simpleName
                ))
            )
            baseInfoDialogFragment?.let {
                fragment
                    .parentFragmentManager
                    .beginTransaction()
                    .remove(it).commit()
            }

            (fragment.requireActivity() as WaveBaseActivity).setLoadingState(false)
            // The call is ended only when both the live dto and its id are non-null.
            fragment.liveDto?.id?.let {
                fragment.callController.endCall(it)
            }
        } else if (state is PullStreamViewModel.StreamState.PlayingState) {
            // Playing hides the ended container again before requesting the join.
            binding.containerFrame.visibility =
                View.GONE
            onJoinRequested(fragment)
        } else if (state is PullStreamViewModel.StreamState.KickedState) {
            // Kicked requests a join without changing the container frame's visibility.
            onJoinRequested(fragment)
        } else if (state is PullStreamViewModel.StreamState.MinimizedState) {
            // Minimized refreshes the fragment's state first, then requests a join like the
            // Playing and Kicked cases.
            fragment.refreshState()
            onJoinRequested(fragment)
        }
    }
}
