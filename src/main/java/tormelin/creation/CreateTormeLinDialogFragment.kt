/*
 * Hosts a Compose page that takes the user from picking a template, through recording, to a
 * completed step that can upload the audio. The view model's LiveData streams decide what is
 * shown, and each UI callback is passed back to the view model. The close button and the system
 * back button both go through handleViewState, which picks an action based on the current step. A
 * player is built in onCreateView and released in onDestroyView. While an upload runs, a progress
 * dialog is shown; when it finishes, the fragment sets a Confirm result and closes.
 */
package tormelin.creation

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import app.DialogResult
import app.comment.TormeLinPlayer
import app.util.disposeComposeOnDestroy
import app.util.getLocalizedString
import app.util.getUserModel
import app.util.openInCustomTab
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.material.snackbar.Snackbar
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.util.customview.CenteredDialog
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.tbruyelle.rxpermissions2.RxPermissions as PermissionRequester

class CreateTormeLinDialogFragment :
    BaseDialogFragment() {

    override fun getWidth() = layoutWidth // height width
    override fun getHeight() = layoutHeight
    /**
     * Returns dismissOnBack, which is false unless it is changed.
     */
    override fun shouldUseNoLimitsLayout() = dismissOnBack
    private var dismissOnBack: Boolean = false

    private val viewModel: CreateTormeLinViewModel by viewModel()

    private var recordingDialog: CenteredDialog? = null
    private var player: TormeLinPlayer? = null

    private val layoutHeight = -1
    private val layoutWidth = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Media is loaded through the view model's cache factory, so playback reads through that
        // cache; a new player is built each time the view is created.
        val playerBuilder = ExoPlayer.Builder(requireContext())
            .setMediaSourceFactory(ProgressiveMediaSource.Factory(viewModel.cacheUseCase.cacheFactory()))
        player = TormeLinPlayer(playerBuilder, 0f, lifecycleScope)
        // The composition is disposed when the view is destroyed, not only when it is detached.
        return ComposeView(requireContext()).apply {
            disposeComposeOnDestroy(this)
            setContent {
                // Until uiState first emits, the page shows an empty template list.
                val state by viewModel.uiState.observeAsState(CreateTormeLinUiState.SelectTemplate(emptyList()))
                // showState controls the make-again dialog, and recordingState disables the page
                // while a recording is in progress.
                val completed = viewModel.showState.observeAsState(false).value
                val recording = viewModel.recordingState.observeAsState(false).value

                Page(
                    uiState = state,
                    showMakeAgainDialog = completed,
                    player = player!!,
                    isDisabled = recording,
                    onClose = {
                        handleViewState()
                    },
                    onTemplateSelected = {
                        viewModel.selectTemplate(it)
                    },
                    onRecordAction = {
                        when (it) {
                            // This only asks for the microphone; recording itself starts on a
                            // later Play action.
                            RecordAction.Permission -> {
                                requestMicrophonePermission()
                            }

                            // Play and Pause both toggle recording; any other action is ignored
                            // here.
                            RecordAction.Play, RecordAction.Pause -> {
                                viewModel.toggleRecording()
                            }

                            else -> {}
                        }
                    },
                    onCompletedPrimary = {
                        viewModel.uploadAudio()
                    },
                    onCompletedSecondary = {
                        viewModel.setShow(true)
                    },
                    onMakeAgainConfirm = {
                        viewModel.reselectCurrentTemplate()
                    },
                    onMakeAgainDismiss = {
                        viewModel.setShow(false)
                    },
                    onBackClick = {
                        val url = when (getUserModel().currentUser?.isStreamerRegionAtJapan() == true) {
                            // The description page depends on whether the current user's streamer
                            // region is Japan; with no current user, the second page is opened.
                            true -> "https://event.radio.example/23893-tormelin-description-jp"
                            else -> "https://event.radio.example/23892-tormelin-description-tw"
                        }
                        val uri = Uri.parse(url)
                        requireContext().run {
                            uri.openInCustomTab(this)
                        }
                    }
                )
            }
        }
    }

    /**
     * Defines what "back" means on each step: on template selection, or with no state yet, the
     * dialog closes; on the record step, the user goes back; on the completed step, the make-again
     * dialog opens instead of leaving.
     */
    private fun handleViewState() {
        when (viewModel.uiState.value) {
            null, is CreateTormeLinUiState.SelectTemplate -> {
                // close
                dismiss()
            }

            is CreateTormeLinUiState.Record -> {
                // return to select template
                if (viewModel.isRecording()) {
                    // If recording is in progress, the player is reset and playback paused, and
                    // the current template is reselected instead of returning to the list.
                    player?.reset()
                    viewModel.pausePlayback()
                    viewModel.reselectCurrentTemplate()
                } else {
                    // If not recording, the user goes back to the template list.
                    viewModel.showTemplateList()
                    viewModel.pausePlayback()
                }
            }

            is CreateTormeLinUiState.Completed -> {
                viewModel.setShow(true)
            }
        }
    }


    private fun requestMicrophonePermission() {
        // requestEach emits one result per requested permission. A grant maps to Unit, which the
        // empty subscribe ignores, so a grant causes no further action here. The subscription is
        // disposed together with the fragment's other disposables.
        PermissionRequester(requireActivity())
            .requestEach(Manifest.permission.RECORD_AUDIO)
            .flatMap {
                when {
                    it.granted -> Observable.just(Unit)
                    // This branch means the permission was denied but can still be requested
                    // again, so the snackbar only explains why it is needed.
                    it.shouldShowRequestPermissionRationale -> {
                        Snackbar.make(requireView(), requireContext().getLocalizedString("toast_permission_needmicrophone"), Snackbar.LENGTH_SHORT).show()
                        Observable.empty()
                    }

                    else -> {
                        // denied with "don't ask again"
                        Snackbar.make(requireView(), requireContext().getLocalizedString("toast_permission_needmicrophone_gosettings"), Snackbar.LENGTH_SHORT).show()
                        Observable.empty()
                    }
                }
            }
            .subscribe()
            .addTo(disposables)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The progress dialog is dismissed before its context's view goes away, and it is
        // recreated on the next upload emission.
        recordingDialog?.dismiss()
        recordingDialog = null

        // Releasing and clearing the player means a recreated view always builds a fresh one.
        player?.release()
        player = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // handle the parent is ComponentDialog
        (requireDialog() as? ComponentDialog)
            ?.onBackPressedDispatcher
            ?.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    // The callback is always enabled and tied to the view lifecycle, so back
                    // presses go to handleViewState instead of the default dismissal. It is only
                    // registered when the dialog is a ComponentDialog.
                    override fun handleOnBackPressed() {
                        handleViewState()
                    }
                }
            )

        viewModel.uploadState.observe(viewLifecycleOwner) {
            // The progress dialog is created lazily on the first upload emission and then reused.
            if (recordingDialog == null) {
                recordingDialog = CenteredDialog(requireContext())
            }

            when {
                it == CreateTormeLinViewModel.UploadState.Uploading -> {
                    // The isShowing check avoids calling show again while the dialog is already
                    // visible.
                    if (recordingDialog?.isShowing == false) {
                        recordingDialog?.show()
                    }
                }

                else -> {
                    recordingDialog?.dismiss()

                    // Any state other than Uploading hides the dialog, but only Uploaded reports
                    // Confirm and closes; other states keep the user on the page.
                    if (it == CreateTormeLinViewModel.UploadState.Uploaded) {
                        setResult(DialogResult.Confirm)
                        dismiss()
                    }
                }
            }
        }
    }
}
