/*
 * Shows a dialog that recommends streamers for one tag, using the arguments that newInstance
 * packs. onViewCreated logs an impression, then fills one item widget per streamer in list order
 * and wires its follow and avatar clicks. A follow click logs an event and calls the repository.
 * Changes from followStateSubject replace the matching entry in streamers and rebind that widget.
 * Both subscriptions go into disposables.
 */
package app.home2

import app.analytics2.FirebaseEventLogger
import app.analytics2.TagRecommendDialogEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.playlist.PlaylistActivity
import app.ui.binding.TagStreamerListBinding
import app.display.DisplayUtil
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import app.util.getMainViewModel
import org.koin.android.ext.android.inject
import timber.log.Timber
import app.util.setFormattedText

class TagStreamerFragment : BaseDialogFragment() {

  companion object {
    private const val TAG_NAME_KEY = "TAG_NAME_KEY"
    private const val TAG_STREAMERS_KEY = "TAG_STREAMERS_KEY"
    private const val FROM_KEY = "FROM_KEY"

    /**
     * The bundle holds the tag name, the streamer list and the source, which onViewCreated reads
     * back as a string, a parcelable array list and a serializable.
     */
    fun newInstance(
      tagName: String,
      tagStreamers: List<UserDto>,
      from: TagRecommendDialogEvent.DialogSource
    ): TagStreamerFragment = TagStreamerFragment().apply {
      arguments = bundleOf(
        TAG_NAME_KEY to tagName,
        TAG_STREAMERS_KEY to tagStreamers,
        FROM_KEY to from
      )
    }
  }

  private var expanded = false
  /**
   * Screen width less a 20dp margin on each side; if dpToPx(20) gives 60px on a 1080px screen, the
   * width is 1080 - 60*2 = 960px.
   */
  private val dialogWidth = DisplayUtil.screenSize.first - DisplayUtil.dpToPx(20).times(2)
  private val dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT

  private val mainViewModel by lazy { requireActivity().getMainViewModel() }
  private val userApi: UserRepository by inject()
  private val eventLogger: FirebaseEventLogger by inject()
  /**
   * Read lazily because field initializers run in the constructor, before newInstance sets
   * arguments.
   */
  private val from by lazy { requireArguments().getSerializable(FROM_KEY) as TagRecommendDialogEvent.DialogSource }

  private var streamers: List<UserDto> = emptyList()

  override fun getWidth(): Int = dialogWidth

  override fun getHeight(): Int = dialogHeight

  override fun shouldUseNoLimitsLayout(): Boolean = expanded

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val tagBinding = TagStreamerListBinding.inflate(inflater, container, false).also { binding = it }
    return tagBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // binding is the base-class field assigned in onCreateView, so it is cast back to the concrete
    // type here.
    val binding = binding as TagStreamerListBinding

    eventLogger.logAnalyticEvent(TagRecommendDialogEvent.DialogImpressionEvent(from))

    dialog?.window?.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_tag_dialog))

    binding.title.setFormattedText("tag_recommend_title", requireNotNull(requireArguments().getString(TAG_NAME_KEY)))
    binding.icon.setOnClickListener(this::onDismissClick)

    // A missing list becomes empty, so the loop below makes no widget visible.
    streamers = requireArguments().getParcelableArrayList(TAG_STREAMERS_KEY) ?: emptyList()

    // The widget at position i always shows streamers[i], which is how the follow-state handler
    // finds the widget to rebind.
    val itemViews = listOf(binding.tagOne, binding.tagTwo, binding.tagThree, binding.tagFour)
    streamers.forEachIndexed { index, streamer ->
      val widget = itemViews[index]

      widget.visibility = View.VISIBLE
      widget.bind(mainViewModel.currentUser()?.id, streamer)
      widget.setOnFollowClick(this::onFollowClick)
      widget.setOnAvatarClick { streamer ->
        startActivity(PlaylistActivity.newIntent(requireContext(), streamer))
      }
    }

    // Refresh the matching item when a streamer's follow state changes
    userApi.followStateSubject
      .subscribeBy {
        // Each event pairs a user id with a new follow state; ids not shown in this dialog give -1
        // and are ignored.
        val index = streamers.indexOfFirst { streamer -> streamer.id == it.first }
        if (index != -1) {
          // The list is swapped for an updated copy, not changed in place.
          streamers = streamers.toMutableList().apply {
            this[index] = streamers[index].modifyFollowState(it.second)
          }.toList()
          itemViews[index].bind(mainViewModel.currentUser()?.id, streamers[index])
        }
      }.addTo(disposables)
  }

  private fun onDismissClick(view: View) {
    dismiss()
  }

  private fun onFollowClick(userId: String) {
    eventLogger.logAnalyticEvent(TagRecommendDialogEvent.ClickFollowEvent(from))
    // Only errors are handled here; the widget is rebound only when followStateSubject emits, not
    // from this call's result.
    userApi.followUserById(userId)
      .subscribeBy(onError = Timber::e)
      .addTo(disposables)
  }
}
