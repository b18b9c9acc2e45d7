/*
 * Shows a popup that cannot be cancelled, where the viewer picks one option of a live vote and
 * submits it while a countdown runs. The live id and vote info come from the fragment arguments
 * that show() sets. onViewCreated lays the options out as a list or a grid, wires the confirm and
 * close buttons, and starts a 100 ms ticker. A successful vote records the vote id in VoteTracker,
 * shows a toast and closes the popup, and every subscription is added to disposables.
 */
package app.vote

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.bindingadapters.StringResolver
import app.bindingadapters.TempoClock
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.databinding.FragmentVoteOptionBinding
import com.privolor.waveradio.dto.Message
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import toast.ToastEvent
import app.util.getLocalizedString
import app.util.throttleClicks
import java.util.concurrent.TimeUnit
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.inject
import app.display.DisplayUtil

/**
 * 채널 투표 참여 팝업
 */
class VoteOptionDialog : BaseDialogFragment() {
    private val liveRepository by inject<LiveRepository>()
    /**
     * Vote ids are added here only after the server call succeeds.
     */
    private val voteTracker by inject<VoteTracker>()
    /**
     * This is read lazily, and requireNotNull throws if the fragment was not created through
     * show(), which always supplies both arguments.
     */
    private val liveId: String by lazy {
        requireNotNull(requireArguments().getString(ARG_LIVE_ID))
    }
    private val voteInfo: Message.VoteInfo by lazy {
        requireNotNull(requireArguments().getParcelable<Message.VoteInfo>(ARG_VOTE_INFO))
    }

    override fun getHeight() = ViewGroup.LayoutParams.WRAP_CONTENT
    override fun getWidth() = (DisplayUtil.getScreenSize().first * 0.8f).toInt()
    override fun shouldUseNoLimitsLayout() = false
    private val itemHeight = DisplayUtil.dpToPx(60)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentVoteOptionBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit = (binding as FragmentVoteOptionBinding).run {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false // 나가기 버튼을 클릭하거나, 투표에 성공하거나, 투표가 끝난 뒤에만 나갈 수 있도록 처리

        // A title longer than 11 characters with no line break of its own is split after its 11th
        // character, but only when that character (index 10) is not a cased letter, such as a
        // space, a digit or a Hangul syllable. For example, a 14-character title with a space at
        // index 10 becomes its first 11 characters, a newline and the last 3 characters. An empty
        // title falls back to vote_title.
        emptyText.text = if (voteInfo.title.isNotEmpty()) {
            // 긴 제목은 2줄에 걸쳐서 보이도록 처리
            if (voteInfo.title.length > 11 &&
                !voteInfo.title.contains("\n") &&
                !voteInfo.title[10].isLowerCase() &&
                !voteInfo.title[10].isUpperCase()
            ) {
                voteInfo.title.take(11) + "\n" + voteInfo.title.drop(11)
            } else {
                voteInfo.title
            }
        } else {
            StringResolver.getLocalizedString(requireContext(), "vote_title")
        }

        list.overScrollMode = View.OVER_SCROLL_NEVER
        // The adapter's callback enables the confirm button, and the confirm handler later reads
        // the adapter's selectedId.
        list.adapter = VoteOptionAdapter(voteInfo.options) {
            tvVoteConfirm.isEnabled = true
        }

        // These offsets must agree with the layout manager below, since both switch to two columns
        // above four options.
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                itemPosition: Int,
                parent: RecyclerView
            ) {
                // In the grid, positions 0 and 1 form the first row, so only later rows get the 8
                // dp top gap. Even positions are the left column and take 4 dp on the right, while
                // odd positions take 4 dp on the left, which gives an 8 dp gutter. For example,
                // position 3 gets 8 dp on top and 4 dp on the left.
                if (voteInfo.options.size > 4) {
                    if (itemPosition > 1) {
                        // TOP 이 아닌 경우에만
                        outRect.top = DisplayUtil.dpToPx(8)
                    }

                    when (kotlin.math.abs(itemPosition) % 2/* LayoutManager.spanCount */) {
                        0 -> { // LEFT
                            outRect.right = DisplayUtil.dpToPx(4)
                        }
                        1 -> { // RIGHT
                            outRect.left = DisplayUtil.dpToPx(4)
                        }
                    }
                } else {
                    if (itemPosition > 0) {
                        // TOP 이 아닌 경우에만
                        outRect.top = DisplayUtil.dpToPx(8)
                    }
                }
            }
        })
        list.layoutManager = if (voteInfo.options.size > 4) {
            GridLayoutManager(requireContext(), 2, GridLayoutManager.VERTICAL, false)
        } else {
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }
        // Taps are throttled. On success, the vote id is recorded, the vote_end_toast message is
        // shown and the popup closes.
        tvVoteConfirm.throttleClicks().subscribe {
            val voteOptionAdapter = (list.adapter as VoteOptionAdapter)
            liveRepository.voteOnLive(liveId, voteInfo.id, voteOptionAdapter.selectedId)
                .subscribe {
                    voteTracker.markVoted(voteInfo.id)
                    val toastEvent = ToastEvent.ActionType.ToastMessage(
                            StringResolver.getLocalizedString(requireContext(), "vote_end_toast")
                        )
                    showToast(toastEvent)
                    dismiss()
                }.addTo(disposables)
        }.addTo(disposables)

        closeButton.throttleClicks().subscribe {
            dismiss()
        }.addTo(disposables)

        // Ticks every 100ms on the scheduler from AndroidSchedulers.mainThread() so the countdown updates close to each
        // second boundary.
        Observable.interval(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                // remainTime is endAt minus now, in milliseconds, and the title shows whole
                // seconds rounded down, so 2500 ms shows 2 and anything under 1000 ms shows 0.
                // Once the end has passed, the confirm button is disabled and relabelled. More
                // than 5000 ms past the end, the popup dismisses itself.
                val now = TempoClock.getInstant().toEpochMilli()
                val remainTime = voteInfo.endAt.time - now
                if (remainTime >= 0) {
                    titleText.text = (remainTime / 1000).toString()
                } else {
                    if (remainTime < -5000) {
                        dismiss()
                    } else {
                        tvVoteConfirm.isEnabled = false
                        tvVoteConfirm.text = requireContext().getLocalizedString("vote_end_title")
                    }
                }
            }.addTo(disposables)
    }

    companion object {
        /**
         * These keys are shared by show() and the lazy readers, so renaming one side alone makes
         * requireNotNull throw.
         */
        private const val ARG_LIVE_ID = "LIVE_ID"
        private const val ARG_VOTE_INFO = "VOTE_INFO"
        /**
         * The values are stored as fragment arguments, which the framework restores when it
         * recreates the fragment.
         */
        fun show(fragmentManager: FragmentManager, liveId: String, voteInfo: Message.VoteInfo) {
            VoteOptionDialog().apply {
                arguments = bundleOf(
                    ARG_VOTE_INFO to voteInfo,
                    ARG_LIVE_ID to liveId
                )
            }.showDialog(fragmentManager)
        }
    }
}
