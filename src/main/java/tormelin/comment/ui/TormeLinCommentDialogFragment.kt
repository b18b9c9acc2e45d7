/*
 * Shows a comment dialog whose content is a Compose screen bound to a view model, which is built
 * with the id passed in the arguments. Creating the view requests the first page. The screen then
 * observes the comment list, the load state and the events. Send actions from the input view go to
 * postComment, and load-more requests go to loadNextPage. The same events stream is also collected
 * in onViewCreated to show toasts, show a message dialog, or post a Confirm result. Callers should
 * use newInstance so that "bundle_id" is set.
 */
package tormelin.comment.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import app.DialogResult
import app.report.MessageDialog
import toast.ToastEvent
import app.util.disposeComposeOnDestroy
import app.util.getLocalizedString
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.message.chatroom.ChatInputView
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.util.data.paging.PagingLoadState
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class TormeLinCommentDialogFragment : BaseDialogFragment() {

    private val widthMode: Int = ViewGroup.LayoutParams.MATCH_PARENT

    private val heightMode = ViewGroup.LayoutParams.WRAP_CONTENT

    private val cancelable: Boolean = false

    /**
     * The id is read only on first access of viewModel. A missing "bundle_id" key yields an empty
     * string, but having no arguments at all makes requireArguments throw.
     */
    private val viewModel by viewModel<TormeLinCommentViewModel> {
        parametersOf(requireArguments().getString("bundle_id", ""))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Anchors the window to the bottom of the screen with no dimming behind it.
        setGravity(Gravity.BOTTOM)
        setDimAmount(0f)
        windowAnimated = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Runs on every onCreateView, so each recreation of the view requests the first page
        // again.
        viewModel.loadFirstPage()

        return ComposeView(requireContext()).also {
            disposeComposeOnDestroy(it)
            it.setContent {
                val comments by viewModel.commentList.observeAsState(emptyList())
                val loadState by viewModel.loadState.observeAsState(PagingLoadState.None)
                // NoneEvent is the value the screen sees before the stream emits anything.
                val event by viewModel.events.collectAsState(TormeLinCommentViewModel.CommentEvent.NoneEvent)

                CommentScreen(
                    items = comments,
                    loadState = loadState,
                    event = event,
                    inputLayoutInit = { inputView ->
                        disposables.add(
                            inputView.map {
                                // Only Send actions reach postComment; every other input action
                                // passes through with no effect.
                                when (it) {
                                    is ChatInputView.ChatInputAction.Send -> {
                                        viewModel.postComment(it.message)
                                    }

                                    else -> {}
                                }
                            }.subscribe()
                        )
                    },
                    onLoadMore = {
                        viewModel.loadNextPage()
                    },
                    showUserPage = { id ->
                        PlaylistActivity.start(requireContext(), id)
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tying the collection to the view lifecycle stops it when the view is destroyed, while
        // the fragment itself may live on.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.collect {
                when (it) {
                    is TormeLinCommentViewModel.CommentEvent.ToastEvent -> {
                        showToast(
                            ToastEvent.ActionType.ToastMessage(getLocalizedString(requireContext(), it.i18n))
                        )
                    }

                    is TormeLinCommentViewModel.CommentEvent.CommentDisableDialog -> {
                        MessageDialog.createCommentEnabledDialog().showDialog(childFragmentManager)
                    }

                    is TormeLinCommentViewModel.CommentEvent.ScrollToBottomEvent -> {
                        // The scroll request is not handled here; it is reported to the caller as
                        // a Confirm result.
                        setResult(DialogResult.Confirm)
                    }

                    else -> {
                        // no-op
                    }
                }
            }
        }

    }

    /**
     * The dialog is full width and only as tall as its content.
     */
    override fun getHeight(): Int = heightMode

    override fun getWidth(): Int = widthMode

    /**
     * This always returns false, so the no-limits layout is never used.
     */
    override fun shouldUseNoLimitsLayout() = cancelable

    companion object {
        fun newInstance(
            id: String,
        ): TormeLinCommentDialogFragment {
            val args = Bundle()
            // This key must match the one read when the view model is created.
            args.putString("bundle_id", id)
            return TormeLinCommentDialogFragment().also { it.arguments = args }
        }
    }
}
