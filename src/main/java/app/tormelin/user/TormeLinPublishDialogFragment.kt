/*
 * Loads one item by the id in the fragment arguments and shows it on a Compose screen with its own
 * player. Screen actions come back through onEvent: publish and unpublish call the view model, set
 * a dialog result on success and dismiss, and show a toast on error. Each subscription is added to
 * disposables. The player is created in onCreateView, paused in onPause and released in
 * onDestroyView.
 */
package app.tormelin.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.DialogResult
import app.comment.TormeLinPlayer
import app.report.MessageDialog
import app.util.disposeComposeOnDestroy
import com.google.android.exoplayer2.ExoPlayer
import com.privolor.waveradio.BaseDialogFragment
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import org.koin.androidx.viewmodel.ext.android.viewModel

class TormeLinPublishDialogFragment : BaseDialogFragment() {

  private var player: TormeLinPlayer? = null

  private val viewModel by viewModel<TormeLinPublishViewModel>()

  /**
   * A missing key yields an empty string, which onCreate treats as no id.
   */
  private val tormeLinIdArg by lazy {
    requireArguments().getString(
      "bundle_tormelin_id",
      ""
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // With no id the dialog closes before any load, so the view model is never asked for an empty
    // id.
    if (tormeLinIdArg.isEmpty()) {
      dismiss()
      return
    }

    viewModel.loadTormeLin(tormeLinIdArg)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    val context = requireContext()
    // 播放器
    val playerBuilder = ExoPlayer.Builder(context)
    // A fresh player is built for each view, because onDestroyView releases the previous one and
    // clears the field.
    player = TormeLinPlayer(playerBuilder, coroutineScope = lifecycleScope)

    return ComposeView(requireContext())
      .also { disposeComposeOnDestroy(it) }
      .apply {
        setContent {
          // The state stays null until loadTormeLin delivers a value, so the screen first receives
          // a null tormeLin.
          val tormeLin = viewModel.tormeLin.observeAsState()
          TormeLinPublishScreen(
            player = player!!,
            tormeLin = tormeLin.value,
            onBackClicked = {
              this@TormeLinPublishDialogFragment.dismiss()
            },
            onEvent = handleActionEvent@{ action ->
              when (action) {
                is PublishAction.Publish -> {
                  // If a publish or unpublish is still pending, publish returns a Single that
                  // never emits, so a repeated tap neither sets a result nor dismisses again.
                  viewModel.publish(tormeLinIdArg, action.finalVideoUrl)
                    .doAfterSuccess {
                      // doAfterSuccess runs after the view model's doOnSuccess has cleared its
                      // busy flag.
                      this@TormeLinPublishDialogFragment.setResult(DialogResult.Confirm)
                      this@TormeLinPublishDialogFragment.dismiss()
                    }
                    .doOnError {
                      this@TormeLinPublishDialogFragment.showNormalTextToast()
                    }
                    .subscribe()
                    .addTo(disposables)
                }

                is PublishAction.UnPublish -> {
                  // Unpublishing first asks for confirmation in a child dialog, and only a Confirm
                  // answer reaches unpublish.
                  MessageDialog.createUnpublishedDeleteDialog()
                    .showForResult(childFragmentManager)
                    .flatMapSingle { dialogResult ->
                      if (dialogResult == DialogResult.Confirm) {
                        viewModel.unpublish(tormeLinIdArg)
                          .doAfterSuccess {
                            // A successful unpublish reports Cancel, which keeps it apart from the
                            // Confirm that a successful publish reports.
                            this@TormeLinPublishDialogFragment.setResult(DialogResult.Cancel)
                            this@TormeLinPublishDialogFragment.dismiss()
                          }
                          .doOnError {
                            this@TormeLinPublishDialogFragment.showNormalTextToast()
                          }
                      } else {
                        // Any other answer maps to a Single that never emits, so no result is set
                        // and the dialog stays open.
                        Single.never()
                      }
                    }
                    .subscribe()
                    .addTo(disposables)
                }

                is PublishAction.NoSubTitleHint -> {
                  MessageDialog.createEditCaptionsDialog()
                    .show(childFragmentManager)
                }
              }
            },
          )
        }
      }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the field after release keeps later onPause calls from touching a released player.
    player?.release()
    player = null
  }

  override fun onPause() {
    super.onPause()
    player?.pause()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // This dialog is shown each time the view is created, so it appears again after the view is
    // recreated.
    MessageDialog.createCommentEnabledDialog()
      .show(childFragmentManager)
  }

  private var isPublishing = false

  override fun shouldUseNoLimitsLayout(): Boolean = isPublishing

  private val minHeight: Int
    get() = ViewGroup.LayoutParams.MATCH_PARENT
  private val maxHeight: Int
    get() = ViewGroup.LayoutParams.MATCH_PARENT

  /**
   * Both dimensions resolve to MATCH_PARENT, so the dialog fills its parent in both directions.
   */
  override fun getHeight(): Int {
    return maxHeight
  }

  override fun getWidth(): Int {
    return minHeight
  }

  companion object {

    /**
     * The id is stored under the same key that tormeLinIdArg reads, and an empty id makes onCreate
     * dismiss.
     */
    fun newInstance(tormeLinId: String): TormeLinPublishDialogFragment {
      val fragment = TormeLinPublishDialogFragment()
      fragment.arguments = bundleOf(
        "bundle_tormelin_id" to tormeLinId
      )
      return fragment
    }
  }

  /**
   * These are the actions the screen sends through onEvent, and Publish carries the video URL that
   * is passed on to the view model.
   */
  sealed interface PublishAction {
    data object UnPublish : PublishAction
    data class Publish(val finalVideoUrl: String) : PublishAction
    data object NoSubTitleHint : PublishAction
  }
}
