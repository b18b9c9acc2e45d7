/*
 * Shows a bottom-anchored, undimmed dialog that holds one pet tab at a time in the
 * live_pet_tab_content container. newInstance stores a LiveDto and a background flag in the
 * arguments, and the private getters read them back. On first creation onViewCreated adds the home
 * page. Each later showTab call swaps in the child for the chosen TabType. An impression event is
 * logged every time the view is created.
 */
package cydevel.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.BaseFragment
import app.analytics2.FirebaseEventLogger
import app.analytics2.ImpressionEvent
import app.ui.binding.FrameLayoutBinding
import app.util.getUserModel
import app.pet.PetHomePageFragment
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.pet.child.list.PetListType
import org.koin.android.ext.android.inject
import pager.PagerFragment
import pet.accessory.PetAccessoryListFragment
import pet.intro.PetIntroFragment
import pet.list.MyPetListFragment as PetListFragment
import mitalia.MitaLiaFragment

/** @see PetHomePageFragment */
class LiveTabFragment : BaseDialogFragment(), TabNavigator {

    private val eventLogger: FirebaseEventLogger by inject()

    /**
     * Yields false when there are no arguments or the key is absent.
     */
    private fun shouldChangeBackground() =
        arguments?.getBoolean(BUNDLE_KEY_CHANGE_BACKGROUND) ?: false

    /**
     * Null when no arguments were set or no LiveDto was stored, which makes HOME and ACCESSORY
     * produce no child.
     */
    private fun getLiveDto() = arguments?.getParcelable<LiveDto>(BUNDLE_KEY_LIVE_DTO)

    enum class TabType {
        HOME,
        ABOUT,
        RANK,
        BACKGROUND,
        MY,
        ACCESSORY
    }

    /**
     * Builds the child for the requested tab; when the result is null, the current child stays on
     * screen.
     */
    override fun showTab(type: TabType) {
        val fragment: BaseFragment? = when (type) {
            TabType.HOME -> {
                getLiveDto()?.let {
                    PetHomePageFragment.newInstance(it, shouldChangeBackground())
                }
            }
            TabType.MY -> {
                // The ownership flag compares the streamer id with the current user id, so it is
                // also true when both sides are null.
                PetListFragment.newInstance(
                    PetListType.createMy(getLiveDto()?.streamer?.id == getUserModel()?.currentUser?.id)
                )
            }
            TabType.ABOUT -> {
                PetIntroFragment.newInstance()
            }
            TabType.RANK -> {
                // Without a LiveDto the leaderboard receives an empty streamer id.
                PagerFragment.newInstance(PetListType.createLeaderboard(getLiveDto()?.streamer?.id.orEmpty()))
            }
            TabType.BACKGROUND -> {
                MitaLiaFragment.newInstance()
            }
            TabType.ACCESSORY -> {
                getLiveDto()?.let {
                    // Passes the ownership flag, the live id and the streamer id, in that order.
                    PetAccessoryListFragment.newInstance(
                        PetListType.createAccessory(
                            it.streamer.id == getUserModel()?.currentUser?.id,
                            it.id,
                            it.streamer.id
                        )
                    )
                }
            }
        }

        fragment?.let {
            childFragmentManager.beginTransaction().run {
                // Replacing removes whatever child is in the container, so only one tab is ever
                // shown; the commit runs asynchronously.
                replace(R.id.live_pet_tab_content, it)
                commit()
            }
        }
    }

    /**
     * The dialog spans the full width but is only as tall as its content.
     */
    override fun getHeight() = WindowManager.LayoutParams.WRAP_CONTENT

    override fun getWidth() = WindowManager.LayoutParams.MATCH_PARENT

    override val shouldUseNoLimitsLayout: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Anchors the dialog to the bottom, and a zero dim amount leaves the screen behind it
        // undarkened.
        gravity = Gravity.BOTTOM
        dimAmount = 0f
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentPetBinding = FrameLayoutBinding.inflate(inflater, container, false)
        setBinding(fragmentPetBinding)
        return fragmentPetBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.typedBinding as FrameLayoutBinding?

        val transaction = childFragmentManager.beginTransaction()
        // Runs only on first creation, because after recreation the fragment manager restores the
        // previous child and another add would stack a duplicate; without a LiveDto the container
        // stays empty until showTab is called.
        if (savedInstanceState == null) getLiveDto()?.let { liveDto ->
            transaction.add(R.id.live_pet_tab_content, PetHomePageFragment.newInstance(liveDto, shouldChangeBackground()))
            transaction.commit()
        }

        eventLogger.logAnalyticEvent(ImpressionEvent("wave_pet"))
    }

    companion object {
        private const val BUNDLE_KEY_LIVE_DTO = "bundle_key_live_dto"
        private const val BUNDLE_KEY_CHANGE_BACKGROUND = "bundle_key_change_background"

        /**
         * Packs both values into the arguments so they survive the fragment being recreated.
         */
        fun newInstance(liveDto: LiveDto, changeBackground: Boolean) =
            LiveTabFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(BUNDLE_KEY_LIVE_DTO, liveDto)
                    putBoolean(BUNDLE_KEY_CHANGE_BACKGROUND, changeBackground)
                }
            }
    }
}
