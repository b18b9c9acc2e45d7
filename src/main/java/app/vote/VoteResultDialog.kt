/*
 * Shows a popup that cannot be cancelled, ranking a vote's options by vote count; it is built in
 * onViewCreated from the VoteInfo passed to show(). Options are grouped by count and the groups
 * are sorted from most to fewest votes, so tied options share a rank. Each option gets its own
 * inflated row in contentLayout, inside a scroll view whose height is capped. Rows in the top
 * group get a bordered avatar, a badge and the rank-1 images.
 */
package app.vote

import app.bindingadapters.StringResolver
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.Message
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.privolor.waveradio.databinding.FragmentVoteResultBinding
import app.ui.binding.ItemVoteResultOptionBinding
import app.di.ImageLoader
import app.bindingadapters.CircleBorderTransform
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.util.loadCircleImage
import app.display.DisplayUtil

/**
 * 채널 투표 결과 팝업
 */
class VoteResultDialog : BaseDialogFragment() {
    /**
     * This is read lazily, and requireNotNull throws if the fragment was not created through
     * show().
     */
    private val voteInfo: Message.VoteInfo by lazy {
        requireNotNull(requireArguments().getParcelable<Message.VoteInfo>(ARG_VOTE_INFO))
    }

    override fun getHeight() = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * The width is the first value of getScreenSize() minus a 20 dp margin on each side.
     */
    override fun getWidth() = DisplayUtil.getScreenSize().first - DisplayUtil.dpToPx(20) * 2
    override fun shouldUseNoLimitsLayout() = false
    /**
     * Every result row uses this height in px, and the scroll view cap is measured in the same
     * unit.
     */
    private val itemHeight = DisplayUtil.dpToPx(64)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentVoteResultBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = (binding as FragmentVoteResultBinding).run {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false // 나가기 버튼을 클릭했을 때만 나갈 수 있도록 처리

        // 최대 5.5개 항목 높이까지만 보이도록 처리
        scrollView.run {
            // The height is the smaller of 5.5 rows and the number of rows present. With 3 options
            // it is 3 rows tall, and with 8 options it stops at 5.5 rows, so the sixth row is
            // shown cut in half. The cast requires the scroll view's parent to be a LinearLayout.
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                height = minOf((itemHeight * 5.5).toInt(), itemHeight * voteInfo.options.size)
            }
        }

        // The title uses the same 11-character split rule as the option popup, and an empty title
        // falls back to vote_result_title.
        messageText.text = if (voteInfo.title.isNotEmpty()) {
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
            StringResolver.getLocalizedString(requireContext(), "vote_result_title")
        }

        // Ranks are dense: counts 10, 10, 7 and 3 form three groups, giving ranks 1, 1, 2 and 3.
        // Options in one group keep their original order, and if every count is equal, all options
        // are rank 1.
        voteInfo.options.groupBy { it.count }
            .toSortedMap(compareByDescending { it })
            .values
            .forEachIndexed { index, stringIntegerHashMap ->
                stringIntegerHashMap.forEach { option ->
                    val voteResultOptionBinding =
                        ItemVoteResultOptionBinding.inflate(layoutInflater)
                    // Avatars in the top group are center-cropped with a circular accent_blue
                    // border and use ic_no_profile as the placeholder and error image. Other ranks
                    // use loadCircleImage, which receives a null Uri when imageUrl is null.
                    if (index == 0) {
                        ImageLoader.with(voteResultOptionBinding.avatarImageView).load(
                            option.imageUrl
                        )
                            .transform(
                                CenterCrop(),
                                CircleBorderTransform(requireContext(), R.color.accent_blue)
                            )
                            .placeholder(R.drawable.ic_no_profile)
                            .error(R.drawable.ic_no_profile)
                            .into(voteResultOptionBinding.avatarImageView)
                    } else {
                        voteResultOptionBinding.avatarImageView.loadCircleImage(
                            option.imageUrl?.toUri()
                        )
                    }
                    voteResultOptionBinding.rankText.text = (index + 1).toString()
                    voteResultOptionBinding.countText.text = option.count.toString()
                    voteResultOptionBinding.nameText.text = option.name
                    // Only rank 1 gets the badge, white text and both rank-1 images, while other
                    // rows clear the background and use text_blue.
                    voteResultOptionBinding.rankText.background = if (index == 0) {
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ellipse_feed_viewer_count_badge_bg
                        )
                    } else {
                        null
                    }
                    voteResultOptionBinding.rankText.setTextColor(
                        ContextCompat.getColor(
                            requireContext(), if (index == 0) {
                                android.R.color.white
                            } else {
                                R.color.text_blue
                            }
                        )
                    )
                    voteResultOptionBinding.rank1ImageView.visibility = if (index == 0) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    voteResultOptionBinding.rank1DecoImageView.visibility = if (index == 0) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    // The row was inflated without a parent, so it has layout params only after
                    // addView gives it the container's defaults. The height can therefore be set
                    // only afterwards, and reassigning layoutParams applies it.
                    contentLayout.addView(voteResultOptionBinding.root)
                    (voteResultOptionBinding.root.layoutParams as LinearLayout.LayoutParams).also {
                        it.height = itemHeight
                        voteResultOptionBinding.root.layoutParams = it
                    }
                }
            }

        actionButton.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        private const val ARG_VOTE_INFO = "VOTE_INFO"
        /**
         * Only the vote info is stored in the arguments, so the framework can restore it when it
         * recreates the fragment.
         */
        fun show(fragmentManager: FragmentManager, voteInfo: Message.VoteInfo) {
            VoteResultDialog().apply {
                arguments = bundleOf(ARG_VOTE_INFO to voteInfo)
            }.showDialog(fragmentManager)
        }
    }
}
