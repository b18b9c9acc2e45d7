/*
 * Runs a live push-stream session: it reads a starting setting position and view state from its
 * launch intent and passes them to PushStreamViewModel. It then follows the view model's state
 * stream, swapping between the setting pager, live room and end fragments, creating the live,
 * keeping the screen on and starting or stopping PushStreamingService. A second observer turns the
 * view model's one-shot events into dialogs, toasts and the loading dialog. On API 31 and above
 * the service starts as soon as the Interaction state arrives. Below that, onStop starts it only
 * once the app leaves the foreground, and onStart stops it again.
 */
package com.privolor.waveradio.live.pushstream

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.privolor.waveradio.ImagePickerFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.CreateLiveConfig
import com.privolor.waveradio.live.pushstream.PushStreamViewModel.PushViewState
import com.privolor.waveradio.live.pushstream.pushsetting.PushSettingPagerFragment
import com.privolor.waveradio.service.PushStreamingService
import com.privolor.waveradio.util.customview.GuideOverlayView
import com.privolor.waveradio.util.customview.LoadingDialog
import com.privolor.waveradio.util.data.FirebaseInAppExceptionMessage
import com.privolor.waveradio.util.data.InAppException
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import com.privolor.waveradio.util.dialog.GenderDialogFragment
import app.BaseFragment
import app.analytics2.AppsFlyerEventLogger
import app.analytics2.FacebookEventLogger
import app.chat.FragmentHost
import app.chat.PlayerViewModel
import app.common.AppDevice
import app.bindingadapters.invokeSafely
import app.event.AppEvent
import app.event.PushStreamerEventManager as PushStreamEventManager
import app.live.category.LiveCategoryViewModel
import app.live.end.LiveEndFragment
import app.live.room.LiveRoomFragment
import app.logging.loge
import app.notification.NotificationHandler
import app.state.AppStateService
import app.ui.binding.ActivityPushStreamBinding
import toast.ToastEvent
import app.util.getLocalizedString
import app.util.getPackageInfoCompat
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.Stack
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.getKoin

class PushStreamActivity: ImagePickerFragment(), FragmentHost {
    companion object {

        /**
         * Both extras default to the same values that settingPosition and initialViewState fall
         * back to, so a bare intent opens the Setting state at position 0; the state is read back
         * as a Parcelable.
         */
        fun createIntent(
            context: Context,
            settingPosition: Int = 0,
            state: PushViewState = PushViewState.Setting
        ) = Intent(context, PushStreamActivity::class.java)
            .putExtra("SETTING_POSITION", settingPosition)
            .putExtra("STATE",state)
    }

    /**
     * Assigned only by the viewState observer in onCreate; onBackPressed reads it, so a state must
     * have been delivered before back is handled.
     */
    private lateinit var currentViewState: PushViewState

    /**
     * Holds the foreground-change subscription made in onStop below API 31; it is disposed in
     * onStart, before each re-subscribe in onStop, and in onDestroy.
     */
    private var disposable: Disposable? = null

    /**
     * The view model receives initialViewState as its constructor parameter, so the intent's STATE
     * extra is read the first time viewModel is touched.
     */
    private val viewModel: PushStreamViewModel by viewModel { parametersOf(initialViewState) }
    private val secondaryViewModel: LiveCategoryViewModel by viewModel()
    private val stateController = AppsFlyerEventLogger()
    private val navigator: PlayerViewModel by inject()
    private val cacheManager: NotificationHandler by lazy {
        (application as WaveApplication).getKoin().get()
    }

    private var progressDialog: LoadingDialog?=null
    private var messageDialog: AlertDialog?=null
    private var announcementDialog: GenderDialogFragment? = null
    private var sessionHelper: FacebookEventLogger? = null

    private val settingPosition: Int by lazy {
        intent.getIntExtra("SETTING_POSITION", 0)
    }

    /**
     * The safe cast also sends a Parcelable of some other type to Setting.
     */
    private val initialViewState by lazy {
        (intent.getParcelableExtra<Parcelable>("STATE") as? PushViewState)?:PushViewState.Setting // SETTING as the default state
    }

    /**
     * Back presses pop and remove the top fragment of this stack first; only when it is empty does
     * back fall through to the state-specific handling.
     */
    override val fragmentStack = Stack<BaseFragment>()
    private val streamStatusHandler: AppStateService by inject()
    private var announcementFragment: GeneralAnnouncementDialogFragment?=null

    /**
     * Lazy, so every End state reuses one LiveEndFragment instance.
     */
    private val fragmentNavigator: BaseFragment
            by lazy { LiveEndFragment.newInstance() }

    /**
     * A null versionName becomes an empty string before it goes into CreateLiveConfig.
     */
    private val appVersionName: String by lazy {
        packageManager.getPackageInfoCompat(packageName, 0).versionName?:""
    }

    private val eventBus: PushStreamEventManager by inject()

    private fun dismissProgressDialog(){
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After a system recreation the live is not restored: the activity logs, posts the event,
        // stops the service and finishes before any layout or observers are set up.
        if(savedInstanceState != null) { //handled the same way as ActivityRecreateEvent
            loge(
                exception = InAppException(FirebaseInAppExceptionMessage.ActivityReCreated),
                message = "finish PushStreamActivity before recreate"
            )

            eventBus.addEvent(
                AppEvent.ActivityRecreateEvent()
            )
            stopPushService()
            finish()
            return
        }

        val binding = ActivityPushStreamBinding.inflate(layoutInflater)
        setBinding(binding)
        setContentView(binding.root)

        invokeSafely {
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
                val imeVisible = windowInsets.isVisible(WindowInsetsCompat.Type.ime())
                // The state is read on every insets dispatch, so the padding rule changes as soon
                // as the view state changes.
                val isSettingState = viewModel.viewState().value == PushViewState.Setting
                // For a union of inset types each side takes the largest value, e.g. a 48px
                // navigation bar with a 900px keyboard gives a bottom inset of 900.
                val systemInsets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                            or WindowInsetsCompat.Type.displayCutout()
                            or WindowInsetsCompat.Type.ime()
                )
                val bottomPadding = if (isSettingState && imeVisible) {
                    // keyboard open on the setting screen: keep the current bottom padding
                    binding.root.paddingBottom
                } else {
                    // otherwise pad for system bars, cutout and keyboard
                    systemInsets.bottom
                }
                binding.root.setPadding(
                    systemInsets.left,
                    systemInsets.top,
                    systemInsets.right,
                    bottomPadding
                )
                // Consuming the insets stops child views from applying them a second time on top
                // of this padding.
                WindowInsetsCompat.CONSUMED
            }
        }

        progressDialog=LoadingDialog(this)

        sessionHelper = FacebookEventLogger(this)
        viewModel.setSettingPosition(settingPosition)
        viewModel.viewState().observe(this) {
            currentViewState=it
            when(it){
                is PushViewState.Setting -> {
                    replaceFragment(PushSettingPagerFragment.newInstance())
                }
                is PushViewState.Interaction ->{
                    // Only the live room switches the window to resize with the keyboard.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    navigator.stop()
                    replaceFragment(LiveRoomFragment.newInstance())
                    keepScreenOn(true)
                    // Below API 31 the service is started from onStop instead, once the app goes
                    // to background.
                    if (Build.VERSION.SDK_INT >= 31) {
                        startPushService()
                    }
                    startCountdown()
                }
                is PushViewState.End->{
                    // hide keeps the dialog object, so a later Loading event can show it again.
                    progressDialog?.hide()
                    replaceFragment(fragmentNavigator)
                    keepScreenOn(false)
                    stopPushService()
                }
                is PushViewState.Close->{
                    finish()
                }
                is PushViewState.Theme->{
                    // Theme and Recover both create the live with the app version and device name;
                    // only Theme adds a theme id.
                    viewModel.createLive(
                        CreateLiveConfig.Builder()
                            .appVersion(appVersionName)
                            .device(AppDevice.deviceName())
                            .themeId(it.themeId)
                    )
                }
                is PushViewState.Recover->{
                    viewModel.createLive(
                        CreateLiveConfig.Builder()
                            .appVersion(appVersionName)
                            .device(AppDevice.deviceName())
                    )
                }
                else -> { /* no-op */ }
            }

        }

        viewModel.events().observe(this){
            when(it) {
                is PushStreamViewModel.Event.Message -> {
                    // An empty message key shows nothing.
                    if(it.messageKey.isNotEmpty())
                        showMessage(it.messageKey)
                }
                is PushStreamViewModel.Event.Announcement -> {
                    showGeneralAnnouncement(it.config)
                }
                is PushStreamViewModel.Event.Failure -> {
                    keepScreenOn(false)
                    // Reasons other than WithMessage only release the screen-on flag, with no
                    // visible feedback.
                    if (it.reason is PushStreamViewModel.FailureReason.WithMessage) {
                        showToast(
                            ToastEvent.ActionType.DialogParams(
                                R.drawable.error_triangle, (it.reason as PushStreamViewModel.FailureReason.WithMessage).message
                            )
                        )
                        // When the activity was launched straight into the Theme state, a failure
                        // with a message closes it.
                        if(initialViewState is PushViewState.Theme)
                            finish()
                    }
                }
                is PushStreamViewModel.Event.Loading -> {
                    if (it.done)
                        dismissProgressDialog()
                    else if (progressDialog?.isShowing != true)
                        progressDialog?.show()
                }
                is PushStreamViewModel.Event.Toast -> {
                    ToastEvent.showUserActionToast(this, ToastEvent.ActionType.ToastMessage(it.message)).show()
                }
                PushStreamViewModel.Event.ShowDialog->showAnnouncementDialog()
                else -> { /* no-op */ }
            }
        }

        // Hardware volume keys adjust the voice-call stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * Runs on every destroy, including the recreate path that finishes in onCreate: the live is
     * reported with status 1, and any exception is swallowed so the cleanup below still runs.
     */
    override fun onDestroy() {
        try {
            viewModel.setEndReason("user EndStream onDestroy")
            viewModel.updateLiveStatus(1)
        }catch (e:Exception){
        }
        progressDialog?.dismiss()
        disposable?.dispose()
        progressDialog = null
        messageDialog = null
        sessionHelper = null
        super.onDestroy()
    }

    /**
     * Confirming sends the same setEndReason then updateLiveStatus(1) pair as onDestroy, with a
     * different reason; cancel just closes the dialog.
     */
    private fun showLeaveConfirmation(){

        val builder = AlertDialog.Builder(this)
        builder.setMessage(getLocalizedString("popup_live_closeroom_host"))
        builder.setPositiveButton(getLocalizedString("btn_ok")) { _, _ ->
            // Set up the positive button
            viewModel.setEndReason("user EndStream self")
            viewModel.updateLiveStatus(1)
        }
        builder.setNegativeButton(getLocalizedString("btn_cancel"), null)
        builder.show()
    }

    /**
     * During a live (Interaction) back never leaves directly; it asks for confirmation. In other
     * states a visible guide overlay is removed first, and only a second back press reaches the
     * default handling.
     */
    override fun onBackPressed(){
        if(fragmentStack.isEmpty()){
            if(currentViewState is PushViewState.Interaction){
                showLeaveConfirmation()
            }
            else{
                val guide=window.decorView.findViewById<GuideOverlayView?>(R.id.guide_overlay)
                if (guide!=null){
                    val rootView=window.decorView.findViewById<ViewGroup?>(android.R.id.content)
                    rootView?.removeView(guide)
                    return
                }
                super.onBackPressed()
            }
            return
        }
        // commitAllowingStateLoss lets the removal go through even after the instance state has
        // been saved.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.remove(fragmentStack.pop())
        transaction.commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        if(isInteractionState()) {
            // Coming back to the foreground below API 31 cancels the pending background trigger
            // and stops the service started by onStop.
            if (Build.VERSION.SDK_INT < 31) {
                disposable?.dispose()
                stopPushService()
            }
            // Only video-mode lives are told about foreground and background changes.
            if(isVideoMode())
                viewModel.setInBackground(false)
        }
    }

    override fun onStop() {
        super.onStop()
        if(isInteractionState()) {
            if (Build.VERSION.SDK_INT < 31) {
                disposable?.dispose()
                // Only false values, meaning the app left the foreground, pass the filter, and
                // each one calls startPushService.
                disposable=streamStatusHandler.foregroundChanges()
                    .filter { isForeground -> !isForeground }
                    .flatMapSingle { Single.just(Unit) }
                    .subscribe {
                        startPushService()
                    }
            }
            if(isVideoMode())
                viewModel.setInBackground(true)
        }
    }

    /**
     * This is false until the view model holds a state.
     */
    private fun isInteractionState()=viewModel.viewState().value==PushViewState.Interaction

    /**
     * A null liveInfo counts as not video mode.
     */
    private fun isVideoMode()=viewModel.liveInfo().value?.isVideoMode==true

    /**
     * Any GenderDialogFragment that is still added is dismissed before a new one is shown, so at
     * most one is on screen.
     */
    private fun showAnnouncementDialog(){
        if(announcementDialog?.isAdded==true)
            announcementDialog?.dismiss()
        announcementDialog=GenderDialogFragment.newInstance()
        announcementDialog?.show(supportFragmentManager)
    }

    /**
     * The analytics session and timer are reset before the milestone interval is subscribed.
     */
    private fun startCountdown(){
        sessionHelper?.startSession()
        stateController.resetTimer()
        // emits 1..6, every 5 minutes
        Observable.intervalRange(1, 6, 5, 5, TimeUnit.MINUTES, AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                when(it.toInt()){
                    // Value n arrives n×5 minutes after subscribing: 1 logs five minutes, 2 logs
                    // ten, 6 logs thirty, and 3, 4 and 5 are ignored.
                    1-> stateController.logFiveMinutes()
                    2-> stateController.logTenMinutes()
                    6-> stateController.logThirtyMinutes()
                }
            }).addTo(disposables)
    }

    /**
     * A previous announcement that is still added is replaced; the dialog's observable is
     * subscribed only to show it, and its results are ignored.
     */
    private fun showGeneralAnnouncement(config: GeneralAnnouncementDialogFragment.Companion.Config) {
        if(announcementFragment?.isAdded==true)
            announcementFragment?.dismiss()
        announcementFragment = GeneralAnnouncementDialogFragment.newInstance(config)
        announcementFragment
            ?.showAsObservable(supportFragmentManager)
            ?.subscribe()
            ?.addTo(disposables)
    }

    /**
     * While a message dialog is on screen, new messages are dropped, not queued.
     */
    private fun showMessage(messageKey: String) {
        if (messageDialog != null && messageDialog!!.isShowing) {
            // A dialog is already showing, don't show another one
            return
        }
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getLocalizedString(messageKey))
        builder.setNegativeButton(getLocalizedString("btn_ok"), null)
        messageDialog= builder.show()
    }

    private fun startPushService(){
        startService(Intent(this,PushStreamingService::class.java))
    }

    private fun stopPushService(){
        // Stopping a service that is not running has no effect, so the End and recreate paths can
        // call this unconditionally.
        stopService(Intent(this,PushStreamingService::class.java))
    }
}
