/*
 * Shows a Compose reward screen inside a fragment and wires it to a screen-scoped reward view
 * model and an activity-scoped daily mission view model. The draw count starts from the saved
 * state if one exists, otherwise from the creation arguments. It is written back on save, so
 * recreation resumes from the current count. The composable reads several reward view model values
 * on each composition and sends clicks back to the view models. Toast events are observed on the
 * view lifecycle.
 */
package daily.mission.reward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Observer
import app.BaseFragment
import app.FragmentCallback
import app.bindingadapters.FragmentActivityProvider
import app.util.disposeComposeOnDestroy
import com.privolor.waveradio.maintab.daily.dailymission.DailyMissionViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import spinwheel.RewardState
import spinwheel.ui.MissionRewardViewModel

class MissionRewardFragment : BaseFragment() {

    companion object {
        fun newInstance(drawCount: Int): MissionRewardFragment {
            val b = Bundle().also {
                // The same key is read in onCreateView and written in onSaveInstanceState, so all
                // three uses must stay in step.
                it.putInt("bundle_key_draw_count", drawCount)
            }
            return MissionRewardFragment().also {
                it.arguments = b
            }
        }
    }

    private val mainView by FragmentActivityProvider<FragmentCallback>(this)

    private val rewardViewModel by viewModel<MissionRewardViewModel>()

    private val dailyMissionViewModel by activityViewModel<DailyMissionViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A non-null saved bundle always takes precedence over the arguments, so a restored screen
        // uses the last saved count, not the initial one.
        val savedData = savedInstanceState?.getInt("bundle_key_draw_count") ?: requireArguments().getInt("bundle_key_draw_count")
        rewardViewModel.initDrawCount(savedData)
        return ComposeView(requireContext()).apply {
            disposeComposeOnDestroy(this)
            setContent {
                // Kept only by remember, so it is lost and resets to false whenever the view is
                // recreated.
                var refresh by remember { mutableStateOf(false) }
                rewardPageEntry(
                    drawCount = rewardViewModel.drawCount().value,
                    loadState = rewardViewModel.loadState().value,
                    rewardState = rewardViewModel.rewardState().value,
                    rotation = rewardViewModel.drawProgress().value,
                    wheelColor = rewardViewModel.noticeLeftCount().value,
                    rewards = rewardViewModel.chests().value,
                    onBackClick = {
                        mainView.onBackPressed()
                        if (refresh) {
                            // Missions are reloaded only if a draw was started during this
                            // composition, which avoids a reload when the user just looks and
                            // leaves.
                            dailyMissionViewModel.loadMission()
                        }
                    },
                    onDrawClick = {
                        refresh = true
                        rewardViewModel.draw()
                    },
                    onContentClick = {
                        if (rewardViewModel.rewardState().value is RewardState.Completed) {
                            // Taps in any state other than Completed are ignored, so a claim
                            // cannot start before a draw finishes.
                            rewardViewModel.claimReward()
                        }
                    },
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("bundle_key_draw_count", rewardViewModel.drawCount().value)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner so the observer is removed when the view is destroyed, even
        // though the fragment may live on.
        rewardViewModel.toastEvent().observe(viewLifecycleOwner, Observer {
            it.consume {
                showToast(this)
            }
        })
    }
}
