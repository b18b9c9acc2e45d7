/*
 * Shows the summary screen after a push live stream ends: streaming time, viewer count, follower
 * gain and revenue points, all taken from live info on the activity-scoped PushStreamViewModel.
 * The layout is a DetailTextBinding registered in onCreateView, then read back in onViewCreated.
 * onViewCreated hides the keyboard, wires a throttled action button that logs an analytics event
 * and goes back through the host, and observes live info and a VIP event. Rx subscriptions go into
 * disposables, while LiveData observers follow viewLifecycleOwner.
 */
package app.liveroom2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BaseFragment
import app.analytics2.LiveEndedClickEvent
import app.bindingadapters.DurationFormatter
import app.bindingadapters.FragmentActivityProvider
import app.bindingadapters.KeyboardHelper
import app.chat.FragmentHost
import app.ui.binding.DetailTextBinding
import logging.Logger
import app.util.UiSchedulers
import app.util.ViewClicks
import app.util.getFormattedString
import app.vip.VipDialog
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.live.pushstream.PushStreamViewModel
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.concurrent.TimeUnit

class LiveRoomFragment : BaseFragment() {

    private val endedEventName = "wave_live_ended"
    private val mainTabView: FragmentHost by FragmentActivityProvider(this)
    private val pushStreamViewModel: PushStreamViewModel by activityViewModel()
    private val preferenceStorage by inject<PreferenceStorage>()

    companion object {
        fun newInstance(): LiveRoomFragment {
            return LiveRoomFragment()
        }
    }

    private fun bindViewerCount(binding: DetailTextBinding, liveDto: LiveDto) {
        binding.title.text = "${liveDto.allViewerCount}"
    }

    private fun bindStreamingDuration(binding: DetailTextBinding, liveDto: LiveDto) {
        // The hour and minute parts of streamingDuration fill the localized
        // "live_room_resultpage_time" format string.
        val (hour, minute) = DurationFormatter.split(liveDto.streamingDuration)
        binding.label.text = getFormattedString(requireContext(),"live_room_resultpage_time", hour, minute)
    }

    private fun bindFollowerDiff(binding: DetailTextBinding, liveDto: LiveDto){
        // A negative follower difference is clamped to zero, so -3 shows as "+ 0" rather than "+
        // -3".
        val follower = liveDto.diffFollowerCount.run {
            if(this < 0) 0 else this
        }
        binding.hint.text = "+ ${follower}"
    }

    private fun bindRevenuePoint(binding: DetailTextBinding, liveDto: LiveDto){
        binding.footerLabel.text = "${liveDto.revenuePoint}"
    }

    private fun showVipDialog() {
        // Results are moved to the main scheduler because onNext shows a dialog, and errors are
        // only logged.
        pushStreamViewModel
            .vipConfig()
            .observeOn(UiSchedulers.main())
            .subscribeBy(
                onError = { Logger.d(it) },
                onNext = { config ->
                    VipDialog.newInstance(config, "_DJ").show(parentFragmentManager)
                }
            )
            .addTo(disposables)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return DetailTextBinding.inflate(inflater, container, false).apply {
            // Registering the binding here lets requireBinding in onViewCreated fetch it, so this
            // must happen first.
            setViewBinding(this)
        }.root
    }

    override fun getDefaultId() = endedEventName

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        KeyboardHelper.instance.hideKeyboard(view)
        requireBinding<DetailTextBinding>().run {
            // throttleFirst keeps only the first tap in each one-second window, so a burst of taps
            // logs the event and goes back once.
            ViewClicks.clicks(actionButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe {
                    eventBus.logAnalyticEvent(LiveEndedClickEvent("2"))
                    mainTabView.onBackPressed()
                }
                .addTo(disposables)
            pushStreamViewModel.liveInfo()
                .observe(viewLifecycleOwner, {
                    bindStreamingDuration(this, it)
                    bindViewerCount(this, it)
                    bindFollowerDiff(this, it)
                    bindRevenuePoint(this, it)
                })
            pushStreamViewModel.showVipEvent().observe(viewLifecycleOwner, { event ->
                event.consume { show ->
                    if (!preferenceStorage.isVipNeverShow("_DJ") && show) {
                        showVipDialog()
                    }
                }
            })
        }
    }
}
