/*
 * Drives the setup screen shown before a live broadcast starts, in either video mode or sound
 * mode. The mode comes from the fragment arguments and sets the styling, whether a camera preview
 * is built and which fields go into the create request. Activity-scoped PushStreamViewModel and
 * LiveCategoryViewModel hold the shared state (availability flags, pay room points, topic text,
 * selected category, camera client), and their observers update the views. In video mode, a true
 * cameraEnabled value asks for permissions, opens the camera and attaches a texture view whose
 * surface callbacks go to the view model's camera client. The start button runs readiness checks,
 * then builds a CreateLiveConfig.Builder from the form and passes it to createLive; general
 * subscriptions go into disposables, and camera ones into cameraDisposables, which are cleared
 * when the view is destroyed.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import app.login.UserRepository as AppUserRepository
import app.analytics2.TallaDorSuggestEvent
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import com.privolor.waveradio.live.pushstream.pushsetting.BindingFragment as BaseFragment
import app.CropImageConfig as CropOption
import app.WishlistHint
import category.CategoryFragment
import app.live.category.LiveCategoryViewModel
import app.analytics3.CollectionEvent
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.jakewharton.rxbinding4.widget.afterTextChangeEvents
import com.tbruyelle.rxpermissions3.Permission
import com.privolor.waveradio.ImagePickerFragment
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.user.UserRepository as ApiUserRepository
import com.privolor.waveradio.collections.gift.CollectionGiftActivity
import com.privolor.waveradio.collections.gift.model.ICollectionDisplayMode
import com.privolor.waveradio.dto.CreateLiveConfig
import com.privolor.waveradio.dto.groupcall.Mode
import com.privolor.waveradio.dto.live.Category
import com.privolor.waveradio.dto.user.ContentDto
import app.chat.FragmentHost
import com.privolor.waveradio.live.card_frame.ChooseCardFrameActivity
import com.privolor.waveradio.live.card_frame.ChooseCardFrameData
import com.privolor.waveradio.live.pushstream.PushStreamViewModel
import com.privolor.waveradio.live.sticker.ChooseLiveStickerActivity
import com.privolor.waveradio.maintab.setting.EditAnnouncementActivity
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import com.privolor.waveradio.live.pushstream.pushsetting.announcementConfig as Config
import common.DeviceInfo
import common.I18n
import common.KeyboardUtil
import app.bindingadapters.FragmentActivityProvider as ParentViewDelegate
import common.updateMargins
import app.ui.binding.PushSettingBinding as RadioPlayerBinding
import app.util.ImageOptions
import util.NonNullObserver
import ext.checkLiveAvailable
import ext.checkStreamReady
import app.util.formatInt as formatNumber
import app.util.getLocalizedString
import app.util.getPackageInfoCompat
import ext.openAppSettings
import ext.pickImage
import ext.requestEachPermission
import ext.sanitize
import app.util.setFormattedText
import app.util.rx3.throttleClicks
import glide.GlideApp
import app.hint.HintType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import screen.ScreenUtil
import timber.log.Timber
import ui.UiEvent
import app.media.AspectTextureView
import com.privolor.waveradio.live.pushstream.showAsObservable

/**
 * Holds form state (category, background image, preview readiness) in fields that live as long as
 * the fragment, while the views come from the binding owned by the base class.
 */
class PushSettingFragment : BaseFragment<RadioPlayerBinding>() {

    companion object {
        /**
         * Stores the mode under "bundle_mode", the same key getMode reads, so both sides must keep
         * that key in step.
         */
        fun create(mode: PushStreamMode): PushSettingFragment {
            return PushSettingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("bundle_mode", mode)
                }
            }
        }

        /**
         * Returns null when there are no arguments or the key is missing, and onViewCreated then
         * fails in requireNotNull.
         */
        fun getMode(argument: Bundle?): PushStreamMode? =
            argument?.getParcelable("bundle_mode")
    }

    private val screenName: String = "wave_live_setting"
    override fun getDefaultId() = screenName
    /**
     * Lazy so the arguments are read only after the fragment has them; it stays null if the
     * fragment was built without create.
     */
    private val streamMode by lazy { getMode(arguments) }
    private val pageType = TallaDorSuggestEvent.TopicType.Setting

    /**
     * Used for back navigation from the close button and for attaching CategoryFragment over this
     * screen.
     */
    private val mainTabView: FragmentHost by ParentViewDelegate(this)

    /**
     * Scoped to the activity, so the state and the camera client outlive this fragment's view and
     * are shared with other fragments of the same activity.
     */
    private val viewModel: PushStreamViewModel by activityViewModel()
    private val vmCategory: LiveCategoryViewModel by activityViewModel()

    private val userApi: ApiUserRepository by inject()
    private val preferences: PreferenceStorage by inject()
    /**
     * Resolved lazily from the application's Koin container, because requireContext only works
     * once the fragment is attached.
     */
    private val userRepository by lazy {
        (requireContext().applicationContext as WaveApplication).getKoin().get<AppUserRepository>()
    }

    /**
     * Set from vmCategory.selectedCategory; while null, buildLiveConfig sends an empty category
     * id.
     */
    private var category: Category? = null
    /**
     * The setter updates the views only while a binding exists, but always stores the value. Null
     * brings back the placeholder and hides the remove button and cover; non-null only swaps
     * placeholder for cover, and the picture itself comes from loadBackground.
     */
    private var imageUri: Uri? = null
        set(value) {
            if (binding != null) {
                val bindingPush = requireBinding()
                if (value == null) {
                    bindingPush.bgImage.setImageURI(null)
                    bindingPush.bgPlaceholder.visibility = View.VISIBLE
                    bindingPush.removeBtn.visibility = View.GONE
                    // Clears the drawable a second time through the activity's UI thread; if the
                    // caller is already on that thread, this runs at once.
                    requireActivity().runOnUiThread { bindingPush.bgImage.setImageDrawable(null) }
                    bindingPush.bgImageCover.visibility = View.GONE
                } else {
                    bindingPush.bgPlaceholder.visibility = View.GONE
                    bindingPush.bgImageCover.visibility = View.VISIBLE
                }
            }
            field = value
        }
    /**
     * String form of the picked image, sent as imageUrl only in sound mode; it is set together
     * with imageUri and cleared on remove or on a failed load.
     */
    private var imageUrl: String? = null
    /**
     * Becomes true once the camera has opened. It stops cameraEnabled from setting up the preview
     * twice, and in video mode it gates the start button; onDestroyView resets it.
     */
    private var previewReady = false
    private var cameraPreview: AspectTextureView? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept apart from disposables so that tearing down the view drops the camera subscription
     * while the fragment-level ones go on.
     */
    private val cameraDisposables = CompositeDisposable()

    /**
     * Forwards each surface lifecycle callback to the view model's camera client, if there is one,
     * so the camera draws into the preview's SurfaceTexture.
     */
    private val surfaceListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            Timber.d("preview! onSurfaceTextureAvailable w: $width,h: $height")
            viewModel.cameraClient?.onSurfaceAvailable(surface, width, height)
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            Timber.d("preview! onSurfaceTextureDestroyed")
            viewModel.cameraClient?.onSurfaceDestroyed(surface, true)
            // Returning false tells TextureView not to release the SurfaceTexture itself, which
            // leaves its release to the camera client.
            return false
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            Timber.d("preview! onSurfaceTextureSizeChanged w: $width,h: $height client:${viewModel.cameraClient}")
            viewModel.cameraClient?.onSurfaceSizeChanged(surface, width, height)
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) { }
    }
    /**
     * Holds the last permission dialog so that a later denial dismisses it before showing a new
     * one.
     */
    private var dialogFragment: GeneralAnnouncementDialogFragment? = null

    /**
     * Toast text used when start is pressed in video mode before the preview is ready.
     */
    private val permissionMessage by lazy {
        I18n.getString(requireContext(), "toast_permission_needmicrophone_gosettings")
    }

    private val helper by lazy { PushStreamSettings() }
    /**
     * A color resource id for the topic title: the platform's white in video mode, otherwise an
     * app color.
     */
    private val modeTextColor: Int
        get() = if (streamMode == PushStreamMode.VideoMode) android.R.color.white else 2131100605
    /**
     * Used in onResume to check whether the app is exempt from battery optimizations.
     */
    private val powerManager by lazy { requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager }

    /**
     * Puts the inflated binding into the base class's binding field, which every later
     * requireBinding call relies on.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RadioPlayerBinding.inflate(inflater, container, false).run {
            binding = this
            root
        }

    /**
     * Removes the preview view, drops the camera subscription and resets previewReady before
     * super, while the binding is still there, so a recreated view builds the preview again.
     */
    override fun onDestroyView() {
        requireBinding().aspectTextureViewContainer.removeAllViews()
        cameraPreview = null
        cameraDisposables.clear()
        previewReady = false
        super.onDestroyView()
    }

    /**
     * Saves the typed topic into viewModel.topicText, and the topicText observer writes it back
     * when the view comes back.
     */
    override fun onPause() {
        super.onPause()
        viewModel.pausePreview()
        viewModel.topicText.value = requireBinding().topicLayout.topicEditText.text.toString()
    }

    /**
     * Checked on every resume, so the hint disappears after the user grants the exemption in
     * system settings and returns.
     */
    override fun onResume() {
        super.onResume()
        viewModel.resumePreview()
        requireBinding().batteryOptimizeHintTv.visibility = if (powerManager.isIgnoringBatteryOptimizations(
                requireContext().packageName
            )
        ) View.GONE else View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is read before super.onViewCreated, so onCreateView must already have stored
        // it.
        val bindingPush = requireBinding()
        super.onViewCreated(view, savedInstanceState)
        bindingPush.adjustForScreenSize()
        val mode = requireNotNull(streamMode)
        applyModeStyle(mode)
        viewModel.loadSettings()
        preferences.liveStartTime = 0L
        // A null availability value counts as unavailable; a missing point count shows as 0, which
        // setFeeText renders as the free label.
        viewModel.isPayRoomAvailable.observe(viewLifecycleOwner) { available ->
            bindingPush.payRoomButton.isVisible = available == true
            setFeeText(bindingPush.payRoomButton, viewModel.payRoomPoint.value ?: 0)
        }
        // The preview is built only in video mode, only when enabled is true and only once; later
        // emissions after a successful setup do nothing.
        viewModel.cameraEnabled.observe(viewLifecycleOwner) { enabled ->
            if (mode is PushStreamMode.VideoMode && enabled == true && !previewReady) {
                setupCameraPreview(bindingPush)
            }
        }
        viewModel.finishEvent.observe(viewLifecycleOwner) { event ->
            event.handle { requireActivity().finish() }
        }
        // imageUri is cleared through a post to the main looper, so the setter's view changes run
        // there, while imageUrl is cleared at once.
        bindingPush.removeBtn.throttleClicks()
            .subscribe {
                mainHandler.post { imageUri = null }
                imageUrl = null
            }
            .addTo(disposables)
        // Logs one impression event each time the view is created, with the origin taken from the
        // mode.
        streamMode?.let {
            eventBus.logAnalyticEvent(
                TallaDorSuggestEvent(
                    TallaDorSuggestEvent.TopicAction.Impression,
                    pageType,
                    TallaDorSuggestEvent.originOf(it)
                )
            )
        }
        // Asks for a recommended topic based on the current text and this page's topic type.
        bindingPush.topicLayout.recommendTopicTextView.throttleClicks()
            .subscribe {
                viewModel.fetchRecommendTopic(bindingPush.topicLayout.topicEditText.text.toString(), pageType)
            }
            .addTo(disposables)
        bindingPush.closeButton.throttleClicks()
            .subscribe { mainTabView.onBackPressed() }
            .addTo(disposables)
        // The readiness checks run in order, and each must emit before the next starts. The mode
        // check then stops the chain with an empty observable, so createLive is never called; for
        // example, after a denied camera permission previewReady stays false and a tap only shows
        // permissionMessage.
        bindingPush.pushStreamButton.throttleClicks(2000L)
            .flatMap { checkStreamReady() }
            .flatMap { checkLiveAvailable() }
            .flatMap {
                if (mode is PushStreamMode.VideoMode && !previewReady) {
                    sendUiEvent(UiEvent.Toast.Text(permissionMessage))
                    Observable.empty<Unit>()
                } else {
                    Observable.just(Unit)
                }
            }
            .subscribe { viewModel.createLive(buildLiveConfig()) }
            .addTo(disposables)
        // Hides the keyboard and drops focus first, so the keyboard doesn't stay open over the
        // category list.
        bindingPush.categoryButton.throttleClicks()
            .subscribe {
                val editText = bindingPush.topicLayout.topicEditText
                KeyboardUtil.hideKeyboard(editText)
                editText.clearFocus()
                mainTabView.attachFragment(CategoryFragment.newInstance())
            }
            .addTo(disposables)
        // Taps on the image and on its cover both open the same picker. Each picked uri sets
        // imageUri (toggling placeholder and cover) and imageUrl, then loads the picture through
        // Glide.
        Observable.merge(bindingPush.bgImage.throttleClicks(), bindingPush.bgImageCover.throttleClicks())
            .flatMap {
                pickImage(
                    bindingPush.rootConstraintLayout,
                    ImagePickerFragment.PickPhotoConfig(CropOption(Size(9, 16), 1280), true, false, null)
                )
            }
            .subscribeBy(onNext = { uri ->
                imageUri = uri
                imageUrl = uri.toString()
                loadBackground(uri.toString())
            })
            .addTo(disposables)
        // The card frame button shows as active while a frame is chosen.
        viewModel.cardFrameState.observe(viewLifecycleOwner) { frame ->
            bindingPush.cardFrameButton.isActivated = frame != null
        }
        // Only an explicit true marks the wish list as set; null counts as not set.
        viewModel.hasWishList.observe(viewLifecycleOwner) { hasWishList ->
            bindingPush.wishListButton.isActivated = hasWishList == true
        }
        // Both option groups go through updateOptionVisibility, which also lays them out again
        // when both are visible.
        viewModel.isWelcomeModeAvailable.observe(viewLifecycleOwner) { available ->
            bindingPush.updateOptionVisibility(bindingPush.welcomeModeGroup, available)
        }
        viewModel.isPrivateRoomAvailable.observe(viewLifecycleOwner) { available ->
            bindingPush.updateOptionVisibility(bindingPush.privateRoomGroup, available)
        }
        bindingPush.stickerButton.setOnClickListener { openStickerPicker(bindingPush, it) }
        bindingPush.wishListButton.setOnClickListener { openWishList(it) }
        // Only the first emission shows the card frame button; take(1) ignores the rest.
        userRepository.userUpdates.v3().take(1L)
            .subscribeBy(onNext = { bindingPush.cardFrameButton.isVisible = true })
            .addTo(disposables)
        bindingPush.cardFrameButton.setOnClickListener { openCardFrames(it) }
        // Stores the chosen category for buildLiveConfig and shows its localized name on the
        // button.
        vmCategory.selectedCategory.observe(viewLifecycleOwner, NonNullObserver { selected: Category ->
            category = selected
            bindingPush.categoryButton.text = I18n.getString(requireContext(), selected.i18nKey)
        })
        // Restores the welcome and save-as-play switches from preferences; the private room switch
        // always starts unchecked.
        bindingPush.welcomeSwitchBtn.isChecked = preferences.welcomeModeEnabled
        bindingPush.saveAsPlaySwitchBtn.isChecked = preferences.saveAsPlay
        loadAnnouncement()
        // Writes the text only when it differs, so an echo of the user's own typing doesn't reset
        // the edit text and its cursor.
        viewModel.topicText.observe(viewLifecycleOwner) { text ->
            val editText = bindingPush.topicLayout.topicEditText
            if (editText.text.toString() != text) {
                editText.setText(text)
            }
        }
        bindingPush.topicLayout.topicEditText.hint =
            requireContext().getLocalizedString("live_livesetting_topic1_hint")
        // The recommend link shows only while the topic is empty and hides as soon as anything is
        // typed.
        bindingPush.topicLayout.topicEditText.afterTextChangeEvents()
            .subscribeBy(onNext = { event ->
                bindingPush.topicLayout.recommendTopicTextView.isVisible = event.editable.isNullOrEmpty()
            })
            .addTo(disposables)
        bindingPush.modeInfoButton.setOnClickListener { showModeDialog() }
        // Only a confirm result opens the system settings; cancel and other actions do nothing.
        bindingPush.batteryOptimizeHintTv.throttleClicks()
            .flatMap { showBatteryOptimizeDialog() }
            .map { result ->
                if (result is GeneralAnnouncementDialogFragment.Action.ConfirmAction) {
                    openBatteryOptimizationSetting()
                }
            }
            .subscribe()
        // The first tap on the switch shows the hint, and showWelcomeModeHint stores the flag that
        // filters out later taps.
        bindingPush.welcomeSwitchBtn.throttleClicks()
            .filter { !preferences.hasShownWelcomeModeHint }
            .subscribe { showWelcomeModeHint() }
            .addTo(disposables)
        // Locks the welcome and save-as-play options whenever the private room is turned on.
        bindingPush.privateRoomSwitchBtn.setOnCheckedChangeListener { buttonView, isChecked ->
            updateSwitchState(bindingPush, buttonView, isChecked)
        }
        bindingPush.privateRoomSwitchBtn.throttleClicks()
            .filter { !preferences.hasShownPrivateRoomHint }
            .subscribe { showPrivateRoomHint() }
            .addTo(disposables)

        // On the first visit only the mode dialog is shown; on later visits the wish list hint may
        // show instead, waiting for the pre-draw pass so the button has a laid-out position.
        if (!preferences.hasShownModeDialog) {
            showModeDialog()
            preferences.hasShownModeDialog = true
        } else if (WishlistHint.isEnabled() && !preferences.hasShownWishlistHint) {
            val root = bindingPush.root
            root.doOnPreDraw { WishlistHint.show(bindingPush.wishListButton) }
        }
    }

    /**
     * Shrinks text and top margins on small screens; for example, the topic text is 16sp instead
     * of 24sp and the category button sits 4dp instead of 14dp below the item above it.
     */
    private fun RadioPlayerBinding.adjustForScreenSize() {
        val isSmallScreen = ScreenUtil.isSmallScreen()
        with(topicLayout) {
            topicTitleTextView.textSize = if (isSmallScreen) 16.0f else 20.0f
            topicEditText.textSize = if (!isSmallScreen) 24.0f else 16.0f
        }
        categoryButton.updateMargins(top = ScreenUtil.dpToPx(if (isSmallScreen) 4 else 14))
        stickerButton.updateMargins(top = if (isSmallScreen) ScreenUtil.dpToPx(8) else ScreenUtil.dpToPx(20))
        wishListButton.updateMargins(top = if (isSmallScreen) ScreenUtil.dpToPx(8) else ScreenUtil.dpToPx(20))
        bgImage.updateMargins(top = ScreenUtil.dpToPx(if (isSmallScreen) 10 else 25))
    }

    /**
     * Video mode shows the video background and makes the sound group INVISIBLE, keeping its
     * space; sound mode hides the video group with GONE. The pair of branches also sets the button
     * backgrounds, the hint color and the start button's alpha for each mode.
     */
    private fun applyModeStyle(mode: PushStreamMode) {
        val bindingPush = requireBinding()
        bindingPush.topicLayout.topicTitleTextView.setTextColor(ContextCompat.getColor(requireContext(), modeTextColor))
        if (mode is PushStreamMode.VideoMode) {
            bindingPush.videoModeBgGroup.visibility = View.VISIBLE
            bindingPush.soundModeViewGroup.visibility = View.INVISIBLE
            bindingPush.categoryButton.setBackgroundResource(2131232935)
            bindingPush.announcementButton.setBackgroundResource(2131232935)
            bindingPush.stickerButton.setBackgroundResource(2131232935)
            bindingPush.wishListButton.setBackgroundResource(2131232935)
            bindingPush.cardFrameButton.setBackgroundResource(2131232935)
            bindingPush.topicInputBackground.setBackgroundResource(2131232935)
            bindingPush.topicLayout.topicEditText.setHintTextColor(ContextCompat.getColor(requireContext(), 2131100742))
            bindingPush.pushStreamButton.alpha = 0.3f
        } else if (mode is PushStreamMode.SoundMode) {
            bindingPush.videoModeBgGroup.visibility = View.GONE
            bindingPush.soundModeViewGroup.visibility = View.VISIBLE
            bindingPush.categoryButton.setBackgroundResource(2131232934)
            bindingPush.announcementButton.setBackgroundResource(2131232934)
            bindingPush.stickerButton.setBackgroundResource(2131232934)
            bindingPush.wishListButton.setBackgroundResource(2131232934)
            bindingPush.cardFrameButton.setBackgroundResource(2131232934)
            bindingPush.topicInputBackground.setBackgroundResource(2131233058)
            bindingPush.topicLayout.topicEditText.setHintTextColor(ContextCompat.getColor(requireContext(), 2131100731))
            bindingPush.pushStreamButton.alpha = 1.0f
        }
    }

    /**
     * Reads the switches, stores the welcome choice, and returns a builder filled with title,
     * version, device, category and the options the server enabled, plus the mode-specific fields.
     */
    private fun buildLiveConfig(): CreateLiveConfig.Builder {
        val bindingPush = requireBinding()
        val packageManager = requireContext().packageManager
        val packageName = requireContext().packageName
        // Falls back to an empty version string when the package has no version name.
        val versionName = packageManager.getPackageInfoCompat(packageName).versionName ?: ""
        val isWelcomeChecked = bindingPush.welcomeSwitchBtn.isChecked
        val isPrivateChecked = bindingPush.privateRoomSwitchBtn.isChecked
        val isSaveAsPlayChecked = bindingPush.saveAsPlaySwitchBtn.isChecked
        preferences.welcomeModeEnabled = isWelcomeChecked
        val point = viewModel.payRoomPoint.value
        // The save-as-play choice is stored only when the pay room point value is exactly 0; with
        // 50 points or no value, the stored choice stays as it was.
        if (point != null && point == 0) {
            preferences.saveAsPlay = isSaveAsPlayChecked
        }
        var builder = CreateLiveConfig.Builder()
            .title(bindingPush.topicLayout.topicEditText.text.toString().sanitize())
            .appVersion(versionName)
            .device(DeviceInfo.getDeviceName())
            .categoryId(category?.categoryId ?: "")
            .applyOptions(isWelcomeChecked, isPrivateChecked)
        // Video mode sends only Mode.Video; sound mode also sends the background url (empty when
        // none was picked) and the save-as-play flag.
        val mode = requireNotNull(streamMode)
        if (mode is PushStreamMode.VideoMode) {
            builder = builder.mode(Mode.Video)
        } else {
            builder.imageUrl(imageUrl ?: "")
            builder.saveAsPlay(isSaveAsPlayChecked)
            builder.mode(Mode.AgoraOffline)
        }
        return builder
    }

    // Only options the server enabled for this user are sent along
    private fun CreateLiveConfig.Builder.applyOptions(
        isWelcomeBtnChecked: Boolean,
        isPrivateBtnChecked: Boolean
    ): CreateLiveConfig.Builder {
        // A switch counts only when its availability flag is exactly true; for example, with
        // private rooms unavailable, a checked private switch is not sent at all, and the pay room
        // points are added only when known.
        if (viewModel.isWelcomeModeAvailable.value == true) {
            enableWelcomeMode(isWelcomeBtnChecked)
        }
        if (viewModel.isPayRoomAvailable.value == true) {
            viewModel.payRoomPoint.value?.let { payRoomPoint(it) }
        }
        if (viewModel.isPrivateRoomAvailable.value == true) {
            isPrivateRoom(isPrivateBtnChecked)
        }
        return this
    }

    /**
     * A fee of 0 shows the localized free label, and any other fee shows the number formatted by
     * formatNumber; either string then fills the "payroom_btn_gosetting" template.
     */
    private fun setFeeText(textView: TextView, fee: Int) {
        val feeText = if (fee == 0) {
            I18n.getString(requireContext(), "payroom_btn_free")
        } else {
            fee.formatNumber()
        }
        textView.setFormattedText("payroom_btn_gosetting", feeText)
    }

    /**
     * Asks for camera and microphone, passes each permission result through handleCameraPermission
     * and opens the camera for granted ones. Any error shows a retry toast. On success it marks
     * the preview ready and sizes the texture view to the camera's preview size, for example
     * 1280x720 giving 1280/720 ≈ 1.78, and resizes it again whenever the video size changes.
     */
    private fun setupCameraPreview(bindingPush: RadioPlayerBinding) {
        requestEachPermission("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
            .flatMap { handleCameraPermission(it) }
            .map { viewModel.openCamera() }
            .subscribeBy(
                onError = {
                    showRetryToast()
                    Timber.e("setupCameraPreview error " + it.localizedMessage)
                },
                onNext = { client ->
                    previewReady = true
                    val container = bindingPush.aspectTextureViewContainer
                    if (container.childCount == 0) {
                        // A view is added only when the container is empty, so a repeated onNext
                        // reuses the existing preview and doesn't stack another view.
                        cameraPreview = AspectTextureView(requireContext())
                        cameraPreview?.layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        bindingPush.aspectTextureViewContainer.addView(cameraPreview)
                    }
                    cameraPreview!!.keepScreenOn = true
                    cameraPreview!!.surfaceTextureListener = surfaceListener
                    val size = client.previewSize
                    cameraPreview!!.setAspectRatio(2, size.width.toDouble() / size.height)
                    client.setOnVideoSizeChangedListener { width, height ->
                        Timber.d("videoChange: w$width, h$height")
                        cameraPreview!!.setAspectRatio(2, width.toDouble() / height)
                    }
                }
            )
            .addTo(cameraDisposables)
    }

    /**
     * A granted permission lets one Unit through. A denied one dismisses any earlier dialog, shows
     * a yes/no dialog and returns an empty observable, so the camera is not opened for it.
     */
    private fun handleCameraPermission(permission: Permission): Observable<Unit> {
        return if (permission.granted) {
            Observable.just(Unit)
        } else {
            dialogFragment?.dismiss()
            val title = I18n.getString(requireContext(), "live_videomode_camerapermission")
            val content = I18n.getString(requireContext(), "live_videomode_camerapermission_reopen")
            val yes = requireContext().getLocalizedString("btn_yes")
            val no = requireContext().getLocalizedString("btn_no")
            val dialog = GeneralAnnouncementDialogFragment.newInstance(
                Config(
                    title = title,
                    content = content,
                    primaryButtonText = yes,
                    showSecondaryButton = true,
                    secondaryButtonText = no
                )
            )
            dialogFragment = dialog
            dialog.showAsObservable(childFragmentManager)
                .subscribe { result ->
                    if (result is GeneralAnnouncementDialogFragment.Action.ConfirmAction) {
                        openAppSettings()
                    }
                    // The activity finishes whichever button is pressed; confirm opens the app's
                    // system settings first.
                    requireActivity().finish()
                }
                .addTo(disposables)
            Observable.empty()
        }
    }

    private fun showRetryToast() {
        val message = requireContext().getLocalizedString("toast_errortryagain")
        sendUiEvent(UiEvent.Toast.Text(message))
    }

    /**
     * Maps the mode to a hint type; with no mode, no dialog is shown.
     */
    private fun showModeDialog() {
        val type = when (streamMode) {
            is PushStreamMode.VideoMode -> HintType.Video
            is PushStreamMode.SoundMode -> HintType.Sound
            else -> null
        }
        type?.let {
            HintDialog.newInstance(it)
                .present(childFragmentManager)
        }
    }

    /**
     * Empty content gives the add icon and label, any other content gives the edit pair; the click
     * listener is replaced on each call so it always opens the latest content.
     */
    private fun showAnnouncement(contentDto: ContentDto) {
        val bindingPush = requireBinding()
        if (contentDto.content.isEmpty()) {
            bindingPush.announcementButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ResourcesCompat.getDrawable(resources, 2131232366, null), null, null, null
            )
            bindingPush.announcementButton.text =
                requireContext().getLocalizedString("live_livesetting_btn_notice_add")
        } else {
            bindingPush.announcementButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ResourcesCompat.getDrawable(resources, 2131232369, null), null, null, null
            )
            bindingPush.announcementButton.text =
                requireContext().getLocalizedString("live_livesetting_btn_notice_edit")
        }
        bindingPush.announcementButton.setOnClickListener { editAnnouncement(contentDto) }
    }

    /**
     * When the editor returns a result, the announcement is fetched again on the main thread so
     * the button matches the saved text; errors are only logged.
     */
    private fun editAnnouncement(contentDto: ContentDto) {
        EditAnnouncementActivity.start(requireActivity(), contentDto)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e(it) },
                onNext = { loadAnnouncement() }
            )
            .addTo(disposables)
    }

    /**
     * Every call first sets both option labels back to a centered 0.5 bias, then applies the
     * visibility. Only when both groups end up visible are they anchored on either side of the
     * center divider, 8dp apart, with biases of 1.0 and 0.0 pulling them toward it.
     */
    private fun RadioPlayerBinding.updateOptionVisibility(view: View, visible: Boolean) {
        ConstraintSet().apply {
            clone(rootConstraintLayout)
            setHorizontalBias(welcomeModeTextView.id, 0.5f)
            setHorizontalBias(privateRoomTextView.id, 0.5f)
            applyTo(rootConstraintLayout)
        }
        view.visibility = if (visible) View.VISIBLE else View.GONE
        // With both options shown, place them side by side around the divider
        if (welcomeModeGroup.isVisible && privateRoomGroup.isVisible) {
            val margin = ScreenUtil.dpToPx(8)
            ConstraintSet().apply {
                clone(rootConstraintLayout)
                clear(welcomeSwitchBtn.id, ConstraintSet.END)
                clear(privateRoomTextView.id, ConstraintSet.START)
                connect(welcomeSwitchBtn.id, ConstraintSet.END, centerDivider.id, ConstraintSet.START, margin)
                connect(privateRoomTextView.id, ConstraintSet.START, centerDivider.id, ConstraintSet.END, margin)
                setHorizontalBias(welcomeModeTextView.id, 1.0f)
                setHorizontalBias(privateRoomTextView.id, 0.0f)
                applyTo(rootConstraintLayout)
            }
        }
    }

    /**
     * Does nothing without a current user; a failed fetch is shown as an empty announcement, so
     * the button offers to add one.
     */
    private fun loadAnnouncement() {
        val user = userRepository.currentUser ?: return
        userApi.getAnnouncement(user)
            .subscribeBy(
                onError = { showAnnouncement(ContentDto("")) },
                onSuccess = { showAnnouncement(it) }
            )
            .addTo(disposables)
    }

    /**
     * Loads the picture with 12-unit rounded corners. Both listener methods return true, which
     * tells Glide the event is handled, so it neither sets the drawable on the view itself nor
     * applies its own failure handling; the listener does this work instead.
     */
    private fun loadBackground(url: String): ViewTarget<ImageView, Drawable> {
        val bindingPush = requireBinding()
        return GlideApp.with(requireContext())
            .load(url)
            .apply(ImageOptions.roundedCorners(12))
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Since Glide won't set the resource after a true return, the drawable is set
                    // here, together with the remove button and placeholder changes.
                    bindingPush.bgImage.setImageDrawable(resource)
                    bindingPush.removeBtn.visibility = View.VISIBLE
                    bindingPush.bgPlaceholder.visibility = View.GONE
                    return true
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // A failed load clears both fields, so the placeholder comes back and no url
                    // is sent with the live config.
                    imageUri = null
                    imageUrl = null
                    return true
                }
            })
            .into(bindingPush.bgImage)
    }

    /**
     * Opens only when a user is logged in, and passes along the currently chosen frame.
     */
    private fun openCardFrames(view: View) {
        userRepository.currentUser?.let { user ->
            ChooseCardFrameActivity.start(requireContext(), ChooseCardFrameData(user, viewModel.currentCardFrame))
        }
    }

    /**
     * Needs both a current user and a user id; without either, nothing opens.
     */
    private fun openWishList(view: View) {
        userRepository.currentUser?.let { user ->
            user.id?.let { userId ->
                val context = requireContext()
                val setPreSelected = viewModel.hasWishList.value == false
                CollectionGiftActivity.start(
                    context, userId,
                    ICollectionDisplayMode.Select(
                        CollectionEvent.Source.AtSetting,
                        "",
                        // setPreSelectedIfNeeded = setPreSelected: the collection screen has no pre-selection (yet)
                    ),
                    requireContext().getLocalizedString("livepage_wishlist_title")
                )
            }
        }
    }

    /**
     * Moves focus to focusHolder after hiding the keyboard, so the topic field isn't focused when
     * the sticker screen returns.
     */
    private fun openStickerPicker(bindingPush: RadioPlayerBinding, view: View) {
        with(bindingPush.topicLayout) {
            KeyboardUtil.hideKeyboard(topicEditText)
            focusHolder.requestFocus()
        }
        startActivity(
            Intent(requireContext(), ChooseLiveStickerActivity::class.java)
        )
    }

    /**
     * Returns the dialog's actions as an observable, and the caller decides what confirm does; the
     * buttons are 216 by 44 dp.
     */
    private fun showBatteryOptimizeDialog(): Observable<GeneralAnnouncementDialogFragment.Action> {
        val title = requireContext().getLocalizedString("live_livesetting_setting_title")
        val content = requireContext().getLocalizedString("live_livesetting_setting_content")
        val buttonSize = Pair(ScreenUtil.dpToPx(216), ScreenUtil.dpToPx(44))
        val goTo = requireContext().getLocalizedString("live_livesetting_setting_bnt_goto")
        val cancel = requireContext().getLocalizedString("btn_cancel")
        return GeneralAnnouncementDialogFragment.newInstance(
            Config(
                title = title,
                content = content,
                primaryButtonText = goTo,
                showSecondaryButton = true,
                secondaryButtonText = cancel,
                buttonSize = buttonSize
            )
        ).showAsObservable(childFragmentManager)
    }

    /**
     * The flag is set as soon as the dialog is requested, so the hint shows only once no matter
     * how it is closed; its image is 80dp square and the text is start-aligned.
     */
    private fun showWelcomeModeHint() {
        val imageSize = ScreenUtil.dpToPx(80)
        val title = I18n.getString(requireContext(), "welcome_mode_title")
        val content = I18n.getString(requireContext(), "welcome_mode_content")
        val gotIt = I18n.getString(requireContext(), "btn_gotit")
        viewModel.showDialog(
            Config(
                imageRes = 2131232721,
                title = title,
                content = content,
                primaryButtonText = gotIt,
                showSecondaryButton = false,
                imageSize = imageSize to imageSize,
                contentGravity = Gravity.START
            )
        )
        preferences.hasShownWelcomeModeHint = true
    }

    /**
     * Shown only once for the same reason as the welcome hint, with its flag set right after the
     * request.
     */
    private fun showPrivateRoomHint() {
        val content = I18n.getString(requireContext(), "privateroom_popup_hint")
        val gotIt = I18n.getString(requireContext(), "btn_gotit")
        val buttonSize = Pair(ScreenUtil.dpToPx(216), ScreenUtil.dpToPx(44))
        viewModel.showDialog(
            Config(
                imageRes = 2131232705,
                content = content,
                primaryButtonText = gotIt,
                showSecondaryButton = false,
                buttonSize = buttonSize
            )
        )
        preferences.hasShownPrivateRoomHint = true
    }

    /**
     * Checking the private room turns welcome and save-as-play off, dims their labels to 0.38 and
     * disables them; unchecking makes them full opacity and enabled again but leaves them off.
     */
    private fun updateSwitchState(
        bindingPush: RadioPlayerBinding,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        if (isChecked) {
            bindingPush.welcomeSwitchBtn.isChecked = false
            bindingPush.saveAsPlaySwitchBtn.isChecked = false
        }
        bindingPush.welcomeModeTextView.alpha = if (isChecked) 0.38f else 1.0f
        bindingPush.saveAsPlayTextView.alpha = if (isChecked) 0.38f else 1.0f
        bindingPush.welcomeSwitchBtn.isEnabled = isChecked.not()
        bindingPush.saveAsPlaySwitchBtn.isEnabled = isChecked.not()
    }

    /**
     * If no activity handles the battery optimization settings intent, the error is logged and a
     * toast is shown instead of crashing.
     */
    private fun openBatteryOptimizationSetting() {
        try {
            val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
            sendUiEvent(UiEvent.Toast.Text("settings page not found"))
        }
    }
}
