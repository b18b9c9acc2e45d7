/*
 * Runs a full-screen, portrait-only room viewer whose pages hold live rooms. The target room comes
 * from the launching Intent, either as a ready LiveDto or as an id that is fetched. Once the room
 * is known, the pager adapter is built after a short delay, and the adapter's callback attaches it
 * to the pager and shows the first-run overlays. PagePositionListener forwards each selected page
 * to the view model's stateSubject through publishLiveAt and jumps from the edge pages to the
 * inner ones. Pager setup and room readiness are reported to three analytics loggers.
 */
package com.privolor.waveradio.live.pullstream

import app.analytics2.AppsFlyerEventLogger
import app.analytics2.FacebookEventLogger
import app.analytics2.FirebaseEventLogger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.util.PreferenceStorage
import app.bindingadapters.StringResolver
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.runOnApi35OrFallback
import config.ConfigRepository
import app.ui.binding.ActivityPullStreamBinding
import androidx.viewbinding.ViewBinding
import extensions.fixSinkAfterPaise
import org.koin.android.ext.android.getKoin
import extensions.resolveString
import app.di.ImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import app.live.BackPressListener
import app.live.LiveListLayout
import app.live.LivePullFragmentAdapter
import app.live.LiveRoomViewModel
import app.live.LiveUuidKey
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.event.PushStreamerEventManager
import toast.ToastEvent

class PullStreamActivity : BaseRadioActivity() {
    private val preferenceStorage by lazy { getKoin().get<PreferenceStorage>() }
    private val liveViewModel: LiveRoomViewModel by viewModel()
    private var pagerAdapter: LivePullFragmentAdapter? = null
    /**
     * Set to true after the no-room toast first appears, so a single-room pager shows that toast
     * at most once for the life of this activity.
     */
    private var swipeBlocked: Boolean = false

    /**
     * Read lazily from remote config on first use and then fixed, so a config change mid-session
     * does not reorder the pager; a false or absent flag gives DEFAULT.
     */
    private val sortOrder: LiveListLayout by lazy {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val tabLayoutParam = "swipe_change_live_sort_by_two_trending_one_newest"
        if (remoteConfig.getBoolean(tabLayoutParam)) {
            LiveListLayout.TWO_TRENDING_ONE_NEWEST
        } else {
            LiveListLayout.DEFAULT
        }
    }

    companion object {

        private const val liveIdKey = "liveIdKey"
        private const val liveDtoKey = "liveDtoKey"
        private const val skipPromoKey = "skipPromoKey"

        fun createIntent(context: Context, liveId: String, skipPromo : Boolean = false): Intent {
            return Intent(context, PullStreamActivity::class.java).apply {
                putExtra(liveIdKey, liveId)
                putExtra(skipPromoKey, skipPromo)
            }
        }

        /**
         * Returns an empty string when the Intent has no extras or no id, so callers never get
         * null.
         */
        fun getLiveId(intent: Intent) = intent.extras?.getString(liveIdKey).orEmpty()

        /**
         * Null unless the launcher put a LiveDto under liveDtoKey; createIntent adds only the id
         * and skip flag, so its intents lead onCreate to fetch the room.
         */
        fun getLiveDto(intent: Intent) = intent.extras?.getParcelable<LiveDto>(liveDtoKey)

        /**
         * False both when extras are missing (the elvis) and when the key is absent
         * (Bundle.getBoolean's default).
         */
        fun getSkipPromo(intent: Intent) = intent.extras?.getBoolean(skipPromoKey) ?: false

        fun start(activity: Activity, liveId: String, skipPromo : Boolean = false) {
            activity.startActivity(createIntent(activity, liveId, skipPromo))
            // Runs after startActivity so the enter animation applies to the new activity.
            activity.overridePendingTransition(R.anim.view_to_inflow, R.anim.window_hold)
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the exit animation replaces the default one for every
        // finish path, including the error path in onCreate.
        overridePendingTransition(0, R.anim.view_to_outflow)
    }

    override fun onBackPressed() {
        Logger.debug("onBackPressed ${supportFragmentManager.fragments.size}")
        binding.apply {
            // While any fragment is attached, back is only forwarded to fragments implementing
            // BackPressListener; the activity itself does not close here.
            if (supportFragmentManager.fragments.size > 0) {
                supportFragmentManager.fragments.map {
                    if (it is BackPressListener) {
                        it.onBackPressed()
                    }
                }
            } else {
                if (tipsLayout.visibility == View.VISIBLE) {
                    tipsLayout.visibility = View.GONE
                } else {
                    super.onBackPressed()
                }
                // Runs after back is handled in either branch, clearing the current room key so
                // observers see no room selected.
                liveViewModel.stateSubject.onNext(LiveUuidKey("", ""))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityPullStreamBinding.inflate(layoutInflater).also { binding ->
            setBinding(binding)
            setContentView(binding.root)
            runOnApi35OrFallback { binding.root.applyWindowInsetsListener() }
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            // The view model is told the target id before the room data arrives, so its state is
            // keyed to this room from the start.
            liveViewModel.selectLive(getLiveId(intent))

            val pager = binding.viewPager
            pager.fixSinkAfterPaise()

            // Swiping depends on a stored preference; when it is off, the pager cannot be swiped.
            setSwipeEnabled(preferenceStorage.isLiveRoomPagerScrollable())

            Logger.info("PullStream current id: ${getLiveId(intent)}")
            ( getLiveDto(intent)?.let {
                Single.just(it)
            }?: run {
                liveViewModel.fetchLive(getLiveId(intent))
            }).subscribeBy(onError = {
                Logger.error(it)
                val exception = exceptionParser2.parse(it)
                if (exception?.code == WaveDomainErrorCode.UserIsNotOnLive) {
                    val endedText = StringResolver.getLocalizedString(application, "payroom_toast_endedroom")
                    showToast(
                        ToastEvent.ActionType.DialogParams(
                            R.drawable.ic_error, endedText
                        )
                    )
                }
                finish()
            }) { liveDto ->
                ImageLoader.with(this)
                    .load(liveDto.streamer.avatarUrlMedium())
                    .placeholder(R.drawable.avatar_default)
                    .error(R.drawable.avatar_default)
                    .apply(RequestOptions.circleCropTransform())
                    .into(binding.imageView)

                // Runs 100 ms later from the pager's message queue; until then pagerAdapter is
                // null and publishLiveAt publishes nothing.
                pager.postDelayed({
                    pagerAdapter = LivePullFragmentAdapter(
                        supportFragmentManager,
                        sortOrder,
                        true,
                        liveDto,
                        getKoin().get()
                    ) {
                        // This block is handed to the adapter as a callback: it attaches the
                        // adapter, clears the avatar and starts the first-run overlay flow in
                        // bindSortConfig.
                        pager.offscreenPageLimit = 1
                        pager.adapter = pagerAdapter
                        binding.imageView.setImageDrawable(null)
                        // The room at page 0 is published to the view model only when the adapter
                        // passes true to this callback.
                        if (it) {
                            publishLiveAt(0)
                        }
                        bindSortConfig()
                    }
                    pager.addOnPageChangeListener(
                        PagePositionListener(pager, this, binding)
                    )
                    // Logs browse content to the Facebook logger and the AppsFlyer logger once the
                    // adapter and page listener are set up.
                    pagerAdapterFactory.onPagerCreated()
                    swipeController.track()
                }, 100)
            }.addTo(disposables)

            // Each readiness event from the view model is handled on the main thread and logs an
            // open-room event to Firebase and browse content to AppsFlyer.
            liveViewModel.readySubject.observeOn(AndroidSchedulers.mainThread()).subscribeBy {
                pageTracker.onLiveReady()
                swipeController.onLiveReady()
            }.addTo(disposables)
        }
    }

    /**
     * Holds the pager and activity so scroll events can move the pager, toggle the loading view
     * and publish the selected room.
     */
    private inner class PagePositionListener(
        private val pager: LivePullInfiniteViewPager,
        private val activity: PullStreamActivity,
        private val binding: ActivityPullStreamBinding
    ) :
        ViewPager.OnPageChangeListener {

        override fun onPageSelected(i: Int) {
            publishLiveAt(i)
            Logger.debug("onPageSelected: $i")
            (pager.adapter as? LivePullFragmentAdapter)?.currentPosition = i
        }

        override fun onPageScrolled(i: Int, v: Float, i2: Int) {
            Logger.debug("onPageScrolled: $i : $v : $i2")
        }

        override fun onPageScrollStateChanged(i: Int) {
            Logger.debug("onPageScrollStateChanged $i")
            pager.adapter?.let { adapter ->

                if(adapter.count > 1) {
                    activity.showLoading()
                }

                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    if(adapter.count > 1) {
                        // The first and last pages wrap around to the opposite end of the list.
                        (adapter as LivePullFragmentAdapter).currentPosition.also {
                            // With count 5, settling on page 0 jumps to 3 and settling on 4 jumps
                            // to 1 without animation; the loading view stays visible through the
                            // jump.
                            if (it == 0) {
                                binding.viewPager.setCurrentItem(adapter.count - 2, false)
                            } else if (it == adapter.count - 1) {
                                binding.viewPager.setCurrentItem(1, false)
                            } else {
                                activity.hideLoading()
                            }
                        }
                    }else{
                        // With one page or none, reaching idle means there was no other room to
                        // move to.
                        if (!activity.swipeBlocked) {
                            activity.runOnUiThread {
                                showNoRoomToSwipeToast(activity)
                            }
                        }
                    }
                }
            }
        }

        private fun showNoRoomToSwipeToast(activity: PullStreamActivity) {
            activity.showToast(
                ToastEvent.ActionType.ToastMessage(
                    activity.resolveString("toast_noroomtoswipe")
                )
            )
            activity.swipeBlocked = true
        }
    }

    /**
     * Publishes the room id and item key at position i; when no adapter exists yet, only
     * onLoadStep runs.
     */
    private fun publishLiveAt(i: Int) {
        pagerAdapter?.let {
            val currentLiveId = it.getLiveIdAt(i)
            liveViewModel.stateSubject.onNext(
                LiveUuidKey(currentLiveId, it.getItemKey(i))
            )
            Logger.debug("init currentLiveId subject) onPageSelected liveId) $currentLiveId")
        }
        // Called on every page selection and initial publish, whether or not an adapter exists.
        liveViewModel.onLoadStep()
    }

    /**
     * These three are resolved from Koin on first access, with synchronized lazy initialization.
     */
    private val exceptionParser2: DomainExceptionParser by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val liveRepository: PushStreamerEventManager by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val sessionRepository: ConfigRepository by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val pagerAdapterFactory: FacebookEventLogger by inject()
    private val pageTracker by lazy { FirebaseEventLogger(com.google.firebase.analytics.FirebaseAnalytics.getInstance(this)) }
    /**
     * Created together with the activity instead of being resolved from Koin.
     */
    private val swipeController: AppsFlyerEventLogger = AppsFlyerEventLogger()

    override fun onDestroy() {
        // The event manager is released and the adapter disposed before the pager drops its
        // adapter, all before super.onDestroy.
        liveRepository.release()
        pagerAdapter?.dispose()
        binding.apply {
            viewPager.adapter = null
        }
        super.onDestroy()
    }

    /**
     * The promo dialog is requested unless the launching Intent set skipPromo.
     */
    private fun playIfNotSkipPromo() {
        if (!getSkipPromo(intent)) {
            liveViewModel.showPromoDialog()
        }
    }

    fun setSwipeEnabled(enable: Boolean) {
        binding.viewPager.enableSwipe = enable
    }

    fun hideLoading() {
        Logger.debug("Loading=== hideLoading")
        binding.loadingLottieView.visibility = View.GONE
    }

    fun showLoading() {
        Logger.debug("Loading=== showLoading")
        binding.loadingLottieView.visibility = View.VISIBLE
    }

    /**
     * Each path through this method ends with the promo request, but only after the user closes
     * whichever overlay is shown.
     */
    private fun bindSortConfig() {
        binding.run {

            // The show counter is read once, before the subscription, so the value saved at the
            // end is always based on this value.
            val count = preferenceStorage.getPullSwipeShow()
            // take(1) handles only the first config emission, so overlays are set up once per
            // call.
            sessionRepository.observeConfig().take(1).subscribe { config ->
                if (config.isGameEnable() && preferenceStorage.isGameTipsEnabled()) {
                    // Only the counter value 1 shows the game tip. A stored value of 1 shows the
                    // tip and saves 2, so later launches go straight to the promo.
                    if (count == 1) {
                        // The tip image depends on the pager's sort order: the overlay GIF for
                        // DEFAULT, the default game screen otherwise.
                        val resId = if (sortOrder == LiveListLayout.DEFAULT)
                            R.drawable.img_game_overlay_gif
                        else
                            R.drawable.img_game_screen_default_1

                        imageSortOrder.setImageResource(resId)
                        tipsLayout.visibility = View.VISIBLE
                        tipsLayout.setOnClickListener {
                            tipsLayout.visibility = View.GONE
                            playIfNotSkipPromo()
                        }
                    } else {
                        playIfNotSkipPromo()
                    }
                } else {
                    // Without game tips, the playback hint is shown; closing it marks the hint as
                    // seen and then requests the promo.
                    fgsHintContainer.visibility = View.VISIBLE
                    btnCancel.setOnClickListener {
                        fgsHintContainer.visibility = View.GONE
                        preferenceStorage.setPlaybackFgsHintSeen(true)
                        playIfNotSkipPromo()
                    }
                }

                // The counter stops at Int.MAX_VALUE, so adding one cannot overflow to a negative
                // value.
                if (count < Int.MAX_VALUE) {
                    preferenceStorage.setPullSwipeShow(count + 1)
                }
            }.addTo(disposables)
        }
    }
}

// The layout's views, read through the activity's binding.
private val ViewBinding?.viewPager get() = (this as ActivityPullStreamBinding).viewPager
/**
 * Each accessor casts the base binding, so it works only after onCreate has passed an
 * ActivityPullStreamBinding to setBinding.
 */
private val ViewBinding?.tipsLayout get() = (this as ActivityPullStreamBinding).tipsLayout
private val ViewBinding?.loadingLottieView get() = (this as ActivityPullStreamBinding).loadingLottieView
private val ViewBinding?.imageSortOrder get() = (this as ActivityPullStreamBinding).imageSortOrder
private val ViewBinding?.fgsHintContainer get() = (this as ActivityPullStreamBinding).fgsHintContainer
private val ViewBinding?.btnCancel get() = (this as ActivityPullStreamBinding).btnCancel

// What the room pager reports to the analytics loggers.
private fun FacebookEventLogger.onPagerCreated() = logBrowseContent()
private fun AppsFlyerEventLogger.track() = logBrowseContent()
/**
 * track and onLiveReady both log browse content, so pager setup and each readiness event each add
 * one AppsFlyer event.
 */
private fun AppsFlyerEventLogger.onLiveReady() = logBrowseContent()
private fun FirebaseEventLogger.onLiveReady() = logOpenLiveRoomAsListener()
