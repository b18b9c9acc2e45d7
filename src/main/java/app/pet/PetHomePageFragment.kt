/*
 * Shows a streamer's pet page: its level and progress bar, weight, name, gender, an absence hint,
 * an animated pet with accessory overlays, a horizontal feed list and a vertical tab list.
 * onViewCreated first wires the views in setupUi, then observeViewModel binds the view model's
 * LiveData to them. The pet and each accessory view push one event into a PublishSubject whenever
 * their animation ends. Buffered subscriptions on those subjects wait until the pet and every
 * accessory have finished, then either restart them all together or close the feeding overlay. Tab
 * and about clicks are handed to the parent fragment as a TabNavigator.
 */
package app.pet

import app.adapter.items.MultiTypeAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.BaseFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.pet.home.PetDto
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.customview.WebpAnimationView
import app.bindingadapters.addPositionListener
import databinding.FragmentPetHomeBinding
import app.di.ImageLoader
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.PublishSubject
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import cydevel.ui.LiveTabFragment
import cydevel.ui.TabNavigator
import toast.ToastEvent.ActionType.ToastMessage
import app.util.ImageOptions
import app.util.formatInt as formatNumber
import util.playWebpAnimation
import app.util.setFormattedText as setI18nFormat
import app.util.setLocalizedText as setI18nText
import app.util.throttleClicks
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import app.pet.PetNameDialog as PetSetNameDialog

/**
 * 主播寵物首頁
 */
class PetHomePageFragment : BaseFragment() {
    /**
     * Declaration order sets the tab order that setupUi lists; ACCESSORY is left out there and
     * appended later by the pet observer.
     */
    enum class PetHomeTab(val i18nKey: String, @DrawableRes val iconRes: Int) {
        RANK("pet_rank", 2131232459),
        BACKGROUND("pet_background", 2131232457),
        MY("pet_my", 2131232461),
        ACCESSORY("pet_accessory", 2131232456)
    }

    companion object {
        /**
         * Stores both values under the keys that the liveDto and isChangeBackground getters read
         * back; a fragment created without them sees a null liveDto and false.
         */
        fun newInstance(liveDto: LiveDto, changeBackground: Boolean): PetHomePageFragment {
            val args = Bundle()
            args.putParcelable("bundle_key_live_dto", liveDto)
            args.putBoolean("bundle_key_change_background", changeBackground)
            val fragment = PetHomePageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The view model is keyed by the streamer id, and gets an empty string when there is no
     * liveDto or streamer.
     */
    private val viewModel: PetHomePageViewModel by viewModel {
        parametersOf(liveDto?.streamer?.id ?: "")
    }

    private val preferenceStorage: PreferenceStorage by inject()

    /**
     * Reads the arguments again on every access; nothing is cached.
     */
    private val liveDto: LiveDto?
        get() = arguments?.getParcelable<LiveDto>("bundle_key_live_dto") as? LiveDto

    /**
     * Defaults to false without arguments; it decides whether the BACKGROUND tab, the edit icon
     * and the clickable edit zone appear.
     */
    private val isChangeBackground: Boolean
        get() = arguments?.getBoolean("bundle_key_change_background") ?: false

    /**
     * Despite its name, this adapter holds the PetHomeTab rows of rvTabs; a row click goes to
     * onTabSelected. It is built lazily, on first use in setupUi.
     */
    private val accessoriesAdapter by lazy {
        MultiTypeAdapter(
            LayoutInflater.from(context),
            1,
            arrayOf(ResourceItemType { tab -> onTabSelected(tab) })
        )
    }

    /**
     * A feed item click sends the streamer id, live id and chosen item to the view model; with no
     * liveDto the click is dropped.
     */
    private val feedAdapter by lazy {
        MultiTypeAdapter(
            LayoutInflater.from(context),
            1,
            arrayOf(PetFeedItemType { feedDto ->
                val dto = liveDto
                if (dto != null) {
                    viewModel.feedPet(dto.streamer.id, dto.id, feedDto)
                }
            })
        )
    }

    /**
     * Holds the animation-end subscriptions of the views in accessoriesFL; setAccessoryViews
     * clears it each time it rebuilds those views.
     */
    private val accessoriesDisposables = CompositeDisposable()
    private val feedDisposables = CompositeDisposable()
    /**
     * Replaced on every accessoriesState emission; it counts the end events needed before the pet
     * and its accessories restart.
     */
    private var bufferDisposable: Disposable? = null
    /**
     * Replaced on each feeding; it closes the feed overlay once all feed animations have ended.
     */
    private var feedBufferDisposable: Disposable? = null
    /**
     * Receives one event per finished animation, from ivPet and from each accessory view.
     */
    private val accessoriesMutedSubject = PublishSubject.create<Unit>()
    private val feedMutedSubject = PublishSubject.create<Unit>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentPetHomeBinding.inflate(inflater, container, false)
        // Stored on the base class so that requireBinding can return it later.
        viewBinding = binding
        return binding.root
    }

    override fun onDestroyView() {
        (requireBinding() as FragmentPetHomeBinding).ivLoading.clearAnimation()
        super.onDestroyView()
        // The buffer callbacks hold the binding, so they are disposed here and cannot touch the
        // destroyed views.
        bufferDisposable?.dispose()
        feedBufferDisposable?.dispose()
        // These composites are cleared, not disposed, so they can take new subscriptions if the
        // view is created again.
        accessoriesDisposables.clear()
        feedDisposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding() as FragmentPetHomeBinding
        binding.setupUi()
        viewModel.observeViewModel(binding)
    }

    private fun onTabSelected(tab: PetHomeTab) {
        // This is a hard cast: the fragment must be hosted by a parent that implements
        // TabNavigator.
        val parent = parentFragment as TabNavigator
        // Maps each PetHomeTab to the LiveTabFragment.TabType of the same name.
        when (tab) {
            PetHomeTab.RANK -> parent.showTab(LiveTabFragment.TabType.RANK)
            PetHomeTab.BACKGROUND -> parent.showTab(LiveTabFragment.TabType.BACKGROUND)
            PetHomeTab.MY -> parent.showTab(LiveTabFragment.TabType.MY)
            PetHomeTab.ACCESSORY -> parent.showTab(LiveTabFragment.TabType.ACCESSORY)
        }
    }

    @SuppressLint("CheckResult")
    private fun FragmentPetHomeBinding.setupUi() {
        // Without a streamer nothing here is set up, but observeViewModel is still called
        // afterwards.
        if (this@PetHomePageFragment.liveDto?.streamer == null) return

        btnAbout.setOnClickListener { onEditClicked(it) }

        rvTabs.adapter = accessoriesAdapter
        rvTabs.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        // Example: with isChangeBackground false the list is [RANK, MY]; with true it is [RANK,
        // BACKGROUND, MY].
        this@PetHomePageFragment.accessoriesAdapter.updateItems(
            PetHomeTab.values()
                .filterNot { it == PetHomeTab.ACCESSORY }
                .filter { isChangeBackground || it != PetHomeTab.BACKGROUND },
            false
        )
        rvFeed.adapter = this@PetHomePageFragment.feedAdapter
        rvFeed.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rvFeed.addPositionListener { viewModel.onFeedListScrolled() }

        // Opens the name dialog; whether vEditZone takes clicks is set from isChangeBackground in
        // the pet observer.
        vEditZone.throttleClicks()
            .subscribe { viewModel.showPetNameDialog(this) }

        ivPet.config = WebpAnimationView.Config(autoPlay = true)
        // Each end of the main pet animation counts as one event toward the buffer set up in the
        // accessoriesState observer.
        ivPet.animateEndSubject
            .subscribeBy(onError = { Logger.error("ivPet onEnd fail ${it.localizedMessage}") }) {
                accessoriesMutedSubject.onNext(Unit)
            }
            .addTo(disposables)
        ivFeedPet.config = WebpAnimationView.Config(autoPlay = true)
        // Each end of the feeding pet animation counts as one event toward the buffer set up in
        // updateFeedAccessories.
        ivFeedPet.animateEndSubject
            .subscribeBy(onError = { Logger.error("ivFeedPet onEnd fail ${it.localizedMessage}") }) {
                feedMutedSubject.onNext(Unit)
            }
            .addTo(disposables)
    }

    private fun onEditClicked(it: View) {
        // Unlike tab selection, this returns quietly when the parent is not a TabNavigator.
        val delegate = parentFragment as? TabNavigator ?: return
        delegate.showTab(LiveTabFragment.TabType.ABOUT)
    }

    private fun PetHomePageViewModel.showPetNameDialog(binding: FragmentPetHomeBinding) {
        // No dialog opens before the pet has loaded; the dialog starts with the name that is shown
        // right now.
        val petDto = pet.value ?: return
        val name = binding.tvName.text.toString()
        PetSetNameDialog.newInstance(petDto, name).showDialog(childFragmentManager)
    }

    private fun PetHomePageViewModel.observeViewModel(binding: FragmentPetHomeBinding) {
        isLoading.observe(viewLifecycleOwner, Observer {
            // The event is handled once; this is the Boolean that shows or hides the loading
            // layout and its rotation.
            it.consume { val show = this
                binding.loadingLL.isVisible = show
                if (show) {
                    binding.ivLoading.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pet_loading_rotate))
                } else {
                    binding.ivLoading.clearAnimation()
                }
            }
        })
        pet.observe(viewLifecycleOwner, Observer { pet ->
            if (pet.level != 0) {
                // Any level other than 0, including -1, unlocks the ACCESSORY tab; the contains
                // check appends it only once across repeated emissions. The cast assumes the
                // adapter holds only PetHomeTab items.
                val newTabs = accessoriesAdapter.items as List<PetHomeTab>
                if (newTabs.contains(PetHomeTab.ACCESSORY).not()) {
                    val tabs = (accessoriesAdapter.items as List<PetHomeTab>).toMutableList()
                    tabs.add(PetHomeTab.ACCESSORY)
                    accessoriesAdapter.updateItems(tabs, false)
                }
            }
            // Level -1 is shown as the max level with a full bar. Other levels scale percentage by
            // 0.01, so 45 gives a bar of 0.45.
            if (pet.level == -1) {
                binding.tvLevel.setI18nText("pet_level_max")
                binding.ivLevel.setImageResource(2131232350)
                binding.ivLevelBackground.setBackgroundResource(2131232860)
                binding.updateProgress(1f)
            } else {
                binding.tvLevel.setI18nFormat("pet_level", pet.level.toString())
                binding.ivLevel.setImageResource(2131232349)
                binding.ivLevelBackground.setBackgroundResource(2131232859)
                binding.updateProgress(pet.percentage * 0.01f)
            }
            binding.tvPetWeight.setI18nFormat("pet_weight", pet.weight.formatNumber())
            // In an absent status the hint and its background show, and the status animation URL
            // is loaded into that background.
            val isAbsentStatus = PetDto.PetStatus.isAbsentStatus(pet.status)
            binding.tvHint.isVisible = isAbsentStatus
            binding.ivHintBackground.isVisible = isAbsentStatus
            if (isAbsentStatus) {
                ImageLoader.with(requireContext())
                    .load(pet.status.animateUrl)
                    .into(binding.ivHintBackground)
            }
            binding.tvName.run {
                val liveDto = this@PetHomePageFragment.liveDto ?: return@run
                val streamer = liveDto.streamer ?: return@run
                // An empty pet name falls back to the streamer's name, both in the title and in
                // the leave hint; otherwise both use the pet's own name.
                if (pet.name.isEmpty()) {
                    setI18nFormat("pet_name", streamer.name)
                    binding.tvHint.setI18nFormat("pet_leave_toast", streamer.name)
                } else {
                    text = pet.name
                    binding.tvHint.setI18nFormat("pet_leave_toast_customize", pet.name)
                }
            }

            // The gender icon is hidden for UNKNOWN, but its image resource is set either way.
            binding.ivPetGender.isVisible = pet.gender != PetDto.PetGender.UNKNOWN
            binding.ivPetGender.setImageResource(pet.gender.resId)

            val isChangeBackground = this@PetHomePageFragment.isChangeBackground
            binding.ivEdit.isVisible = isChangeBackground
            binding.vEditZone.isClickable = isChangeBackground
            // Simulates a click that opens the name dialog through the throttled click stream; it
            // happens on every pet emission while the preference says to show it.
            if (isChangeBackground && preferenceStorage.shouldShowEditPetInfoDialog()) {
                binding.vEditZone.callOnClick()
            }
        })
        // Disposing the old buffer first stops an earlier accessory count from firing a restart.
        accessoriesState.observe(viewLifecycleOwner, Observer { (anim, accessories) ->
            bufferDisposable?.dispose()
            binding.ivPet.setImageDrawable(null)
            // 等寵物與每個配件的動畫都播完一輪，再一起重新播放
            bufferDisposable = accessoriesMutedSubject.buffer(accessories.size + 1)
                .subscribeBy {
                    Logger.debug("ivPet on buffer")
                    binding.ivPet.start()
                    for (index in 0 until binding.accessoriesFL.childCount) {
                        (binding.accessoriesFL.getChildAt(index) as WebpAnimationView).start()
                    }
                }
            binding.updateAccessories(anim, accessories)
        })
        // Loads the background image with corners of radius 20 rounded on the top edge only.
        this@observeViewModel.background.observe(viewLifecycleOwner, Observer {
            ImageLoader.with(binding.ivMitaLia)
                .load(it)
                .apply(ImageOptions.roundedOptionsWithCorner(20, RoundedCornersTransformation.CornerType.TOP))
                .into(binding.ivMitaLia)
        })
        feedList.observe(viewLifecycleOwner, Observer { feedAdapter.setItems(it, false) })
        feedDressup.observe(viewLifecycleOwner, Observer {
            // first is the feeding pet animation and second is its list of accessory URLs.
            it.consume { binding.updateFeedAccessories(first, second) }
        })
        showLevelUpAnimation.observe(viewLifecycleOwner, Observer {
            it.consume {
                binding.ivLevelUp.isVisible = true
                // The level-up animation hides its own view when done; the bar is reset to 0,
                // which updateProgress draws as 0.01.
                binding.ivLevelUp.playWebpAnimation(2131232861) { imageView ->
                    imageView.visibility = View.GONE
                }
                binding.updateProgress(0f)
            }
        })
        toastObservable.observe(viewLifecycleOwner, Observer {
            // Only the text is shown; code is not used.
            it.consume { val (code, text) = this
                showToast(ToastMessage(text))
            }
        })
    }

    /**
     * Rebuilds accessoriesFL with one view per URL and loads each URL into the child at the same
     * index. Then it starts the pet and every accessory at the same moment, so their cycles line
     * up for the buffer.
     */
    private fun FragmentPetHomeBinding.updateAccessories(
        anim: String,
        accessories: List<String>
    ) {
        accessoriesFL.setAccessoryViews(
            accessoriesDisposables,
            accessoriesMutedSubject,
            accessories,
            WebpAnimationView.Config(autoPlay = true)
        )
        ivPet.animate(anim)
        val accessoryViews = mutableListOf<WebpAnimationView>()
        accessories.forEachIndexed { index, url ->
            (accessoriesFL.getChildAt(index) as? WebpAnimationView)
                ?.apply {
                    animate(url)
                    accessoryViews.add(this)
                }
        }
        ivPet.start()
        for (index in 0 until accessoriesFL.childCount) {
            (accessoriesFL.getChildAt(index) as WebpAnimationView).start()
        }
    }

    private fun FragmentPetHomeBinding.updateFeedAccessories(anim: String, accessories: List<String>) {
        ivFeedPet.isVisible = true
        // Ending the earlier feeding's subscription means its partial count cannot close this new
        // overlay early.
        feedBufferDisposable?.dispose()
        // 餵食寵物與所有配件的動畫都播完後，收起餵食畫面並恢復原本的寵物
        feedBufferDisposable = feedMutedSubject.buffer(accessories.size + 1)
            .subscribeBy {
                Logger.debug("ivFeedPet on buffer")
                ivFeedPet.isVisible = false
                ivFeedPet.setImageDrawable(null)
                for (index in 0 until feedPetAccessoriesFL.childCount) {
                    (feedPetAccessoriesFL.getChildAt(index) as WebpAnimationView).setImageDrawable(null)
                }
                feedPetAccessoriesFL.removeAllViews()
                ivPet.alpha = 1f
                accessoriesFL.alpha = 1f
            }
        feedPetAccessoriesFL.setAccessoryViews(
            feedDisposables,
            feedMutedSubject,
            accessories,
            WebpAnimationView.Config(autoPlay = true)
        )
        ivFeedPet.animate(anim)
        val accessoryViews = mutableListOf<WebpAnimationView>()
        accessories.forEachIndexed { index, url ->
            (feedPetAccessoriesFL.getChildAt(index) as? WebpAnimationView)
                ?.apply {
                    animate(url)
                    accessoryViews.add(this)
                }
        }
        // The main pet is hidden by alpha so its layout stays in place; the buffer callback sets
        // it back to 1.
        ivPet.alpha = 0f
        accessoriesFL.alpha = 0f
    }

    /**
     * Clears the image loads of the old children, removes them and drops their subscriptions, so
     * removed views no longer send into subject. It then adds one full-size view per accessory,
     * each sending one event into subject when its animation ends.
     */
    private fun FrameLayout.setAccessoryViews(
        compositeDisposable: CompositeDisposable,
        subject: PublishSubject<Unit>,
        accessories: List<String>,
        config: WebpAnimationView.Config
    ) {
        for (index in 0 until childCount) {
            ImageLoader.with(requireContext()).clear(getChildAt(index) as WebpAnimationView)
        }
        removeAllViews()
        // Cleared rather than disposed, so the composite can take the new subscriptions below.
        compositeDisposable.clear()
        repeat(accessories.size) {
            val imageView = WebpAnimationView(context)

            addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.config = config

            imageView.animateEndSubject
                .subscribeBy(onError = { Logger.error("accessoriesFL fail ${it.localizedMessage}") }) {
                    subject.onNext(Unit)
                }
                .addTo(compositeDisposable)
        }
    }

    /**
     * Pins ivLevelBackground to all four sides of clLevel and sets its width to progress as a
     * fraction: 0.45 gives 45% width. A progress of 0 is drawn at 0.01.
     */
    private fun FragmentPetHomeBinding.updateProgress(progress: Float) {
        ConstraintSet().apply {
            clone(clLevel)
            connect(ivLevelBackground.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(ivLevelBackground.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(ivLevelBackground.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(ivLevelBackground.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constrainPercentWidth(ivLevelBackground.id, if (progress == 0f) 0.01f else progress)
            constrainPercentHeight(ivLevelBackground.id, 1f)
        }.applyTo(clLevel)
    }
}
