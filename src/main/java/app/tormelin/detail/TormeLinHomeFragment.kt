/*
 * Hosts the home screen for sound marks: a Compose view draws the list from the view model's
 * LiveData, and user actions go back to the view model. Tapping the my-mark icon first runs a
 * publish flow when a pending notification exists, and otherwise checks the user's sound marks and
 * opens a dialog or the list. Clicks on the matching tab, and the make dialog that follows a
 * successful refresh, run through one reload path, which turns its errors into dialogs or a toast.
 * Push notifications re-run the notify load, and the icon's drawable follows the notify LiveData.
 * RxJava subscriptions are added to the shared disposables.
 */
package app.tormelin.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import app.BaseFragment
import app.DialogResult
import app.accountlogin.AvatarBinder
import app.bindingadapters.setDebouncedClickListener
import app.hint.HintType
import app.report.MessageDialog
import app.tormelin.share.MySoundMarksFragment
import app.tormelin.user.TormeLinPublishDialogFragment
import app.ui.binding.TormeLinHomeBinding
import app.util.createTryAgainToast
import app.util.disposeComposeOnDestroy
import app.util.getUserModel
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.dto.tormelin.Filter
import com.privolor.waveradio.live.pushstream.pushsetting.HintDialog
import com.privolor.waveradio.maintab.my.MyActivity
import com.privolor.waveradio.maintab.tormelin.ui.single.DataType
import com.privolor.waveradio.maintab.tormelin.ui.single.SingleTormeLinDialogFragment
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.customview.TabBarView
import com.privolor.waveradio.util.data.paging.ListCategory
import com.privolor.waveradio.util.data.paging.PagingLoadState
import com.privolor.waveradio.util.data.paging.PagingQueryParam
import impressions.ScreenImpression
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import tormelin.creation.CreateTormeLinDialogFragment
import toast.ToastEvent
import app.util.getLocalizedString

class TormeLinHomeFragment : BaseFragment(), AvatarBinder {

    private val viewModel by viewModel<TormeLinViewModel>()
    private val domainExceptionParser by inject<DomainExceptionParser>()
    /**
     * Each emission of its notifySubject makes the fragment reload the notify state.
     */
    private val oneSignalNotificationReceiveHandler by inject<OneSignalNotificationReceiveHandler.ReceiveHandler>()
    /**
     * Only used to show the hint dialog on the first view creation.
     */
    private val preferenceStorage by inject<PreferenceStorage>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        TormeLinHomeBinding.inflate(inflater, container, false)
            .also(::setViewBinding)
            .root

    /**
     * Runs on every resume, so the avatar reflects the current user model and an impression is
     * logged each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        bindAvatar(requireView(), getUserModel())
        eventBus.logAnalyticEvent(ScreenImpression.HomeScreenImpression)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resets the filter to All on each view creation, which matches the initial value given to
        // the queryParam observer below.
        viewModel.setFilter(Filter.All)
        with(requireBinding<TormeLinHomeBinding>()) {
            composeView.apply {
                disposeComposeOnDestroy(this)
                setContent {
                    // The initial values apply until the LiveData first emits, so the screen
                    // starts as an empty list with no loading indicator.
                    val data by viewModel.soundMarks.observeAsState(initial = listOf())
                    val loadState by viewModel.loadState.observeAsState(PagingLoadState.None)
                    val queryParam by viewModel.queryParam.observeAsState(PagingQueryParam.ListParam(ListCategory.Latest(Filter.All)))
                    // The load state is split into two flags: Refreshing sets only the first,
                    // LoadMore sets only the second, and None or any other state clears both.
                    showHomeScreen(
                        data,
                        loadState == PagingLoadState.Refreshing,
                        loadState == PagingLoadState.LoadMore,
                        queryParam.category, {
                            // Tapping an item opens the single-item dialog for that item's id,
                            // tagged with the HomeList data type.
                            SingleTormeLinDialogFragment.newInstance(
                                it.id,
                                DataType.HomeList
                            ).show(childFragmentManager)
                        },
                        viewModel::refresh,
                        viewModel::loadMore,
                        viewModel::changeFilter
                    )
                }
            }
            myMarkIcon.setDebouncedClickListener {
                // Disabled so repeated taps cannot start overlapping flows. It is enabled again on
                // error, on each emission, or inside the publish flow once its dialog returns a
                // result.
                myMarkIcon.isEnabled = false
                buildPublishFlow()
                    .flatMapSingle { viewModel.observeHasMySoundMarks() }
                    .subscribeBy(
                        onError = { myMarkIcon.isEnabled = true },
                        onNext = {
                            myMarkIcon.isEnabled = true
                            if (it) {
                                // A true result from observeHasMySoundMarks shows this message
                                // dialog, and a false result opens the list fragment.
                                MessageDialog.createNoVideoDialog().show(childFragmentManager)
                            } else {
                                MySoundMarksFragment().show(childFragmentManager)
                            }
                        }
                    ).addTo(disposables)
            }
            (activity as? BaseRadioActivity)
                ?.onClickSubject2
                ?.filter { it is TabBarView.TabClickEvent.TormeLin }
                ?.flatMapSingle { buildReloadCompletable() }
                ?.subscribe()
                ?.addTo(disposables)
            bindAvatarClick(requireView()) {
                startActivity(MyActivity.createIntent(requireContext()))
            }
        }

        observeNotifyState(requireBinding<TormeLinHomeBinding>())

        if (!preferenceStorage.isTormeLinHintSeen()) {
            preferenceStorage.setTormeLinHintSeen(true)
            HintDialog.newInstance(HintType.TormeLin).show(childFragmentManager)
        }
    }

    /**
     * Emits Unit once only when there is no pending notify. In the notify branch every path ends
     * in never(), so the caller's onNext does not run and the icon is enabled again at the dialog
     * result instead.
     */
    private fun buildPublishFlow(): Observable<Unit> {
        val binding = requireBinding<TormeLinHomeBinding>()
        return viewModel.loadNotify()
            .flatMapObservable { notify ->
                if (notify.notify) {
                    val dialog = TormeLinPublishDialogFragment.newInstance(notify.tormeLinId)
                    dialog.showForResult(childFragmentManager)
                        .flatMap { result ->
                            binding.myMarkIcon.isEnabled = true
                            when (result) {
                                // Confirm clears the notify state and shows a toast, then emits
                                // nothing.
                                DialogResult.Confirm -> {
                                    viewModel.clearNotify()
                                    showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("tormelin_post_published")))
                                    Observable.never()
                                }

                                // Cancel clears the notify state and asks again through the
                                // unpublished dialog. That dialog's result is handled in the next
                                // step.
                                DialogResult.Cancel -> {
                                    viewModel.clearNotify()
                                    MessageDialog.createUnpublishedDialog()
                                        .showForResult(childFragmentManager)
                                }

                                else -> Observable.never()
                            }
                        }
                        .flatMapSingle { result ->
                            if (result == DialogResult.Confirm) {
                                // Only a Confirm from the unpublished dialog triggers a reload.
                                // never() afterwards keeps anything from flowing on to the caller.
                                buildReloadCompletable().flatMap { Single.never() }
                            } else {
                                Single.never()
                            }
                        }
                } else {
                    Observable.just(Unit)
                }
            }
    }

    /**
     * Shows the make dialog after a successful refresh. Errors are routed to handleError and
     * replaced with its result, so the Single still completes.
     */
    private fun buildReloadCompletable() =
        viewModel.refreshSoundMarks()
            .doOnSuccess { showMakeDialog() }
            .onErrorReturn {
                handleError(it)
            }

    /**
     * If the parser returns null or a code that is not listed, the user sees a try-again toast
     * instead of a dialog. For example, LIMIT_NUMBER_REACHED and CONFIG_DISABLED both fall into
     * the same upper-limit dialog as RATE_LIMITED.
     */
    private fun handleError(throwable: Throwable) {
        val domainException = domainExceptionParser.parse(throwable)
        val messageDialog = when (domainException?.code) {
            WaveDomainErrorCode.ERR_TORMELIN_GENERATOR_IN_PROGRESS -> MessageDialog.createOvercreateDialog()
            WaveDomainErrorCode.ERR_TORMELIN_GENERATOR_RATE_LIMITED -> MessageDialog.createUpperLimitDialog()
            WaveDomainErrorCode.ERR_TORMELIN_GENERATOR_DAILY_RATE_LIMITED -> MessageDialog.createDailyLimitDialog()
            WaveDomainErrorCode.ERR_TORMELIN_GENERATOR_LIMIT_NUMBER_REACHED,
            WaveDomainErrorCode.ERR_TORMELIN_GENERATOR_CONFIG_DISABLED -> MessageDialog.createUpperLimitDialog()

            else -> null
        }
        if (messageDialog != null) {
            messageDialog.show(childFragmentManager)
        } else {
            showToast(requireContext().createTryAgainToast())
        }
    }

    private fun observeNotifyState(binding: TormeLinHomeBinding) {
        // Observed with the view lifecycle, so the icon is updated only while the view exists. A
        // true notify flag selects the dotted drawable.
        viewModel.getNotify().observe(viewLifecycleOwner) {
            binding.myMarkIcon.setImageResource(
                if (it.notify) {
                    R.drawable.mysound_dot_icon
                } else {
                    R.drawable.mysound_icon
                }
            )
        }

        // Each push re-runs loadNotify. onErrorComplete drops a failed load for that push only, so
        // the subscription keeps receiving later notifications.
        oneSignalNotificationReceiveHandler.notifySubject
            .flatMapMaybe { viewModel.loadNotify().toMaybe().onErrorComplete() }
            .subscribeBy()
            .addTo(disposables)
    }

    private fun showMakeDialog() {
        CreateTormeLinDialogFragment().showForResult(childFragmentManager)
            .subscribe {
                // Only a Confirm result shows the follow-up "making" dialog. The empty cancel key
                // is passed as given.
                if (it == DialogResult.Confirm) {
                    MessageDialog.newInstance(
                        MessageDialog.Data(
                            titleI18n = "tormelin_making_title",
                            confirmBtnI18n = "tormelin_making_confirm",
                            cancelBtnI18n = "",
                            enableContent = MessageDialog.DialogContent.Content("tormelin_making_content")
                        )
                    ).show(childFragmentManager)
                }
            }
            .addTo(disposables)
    }
}
