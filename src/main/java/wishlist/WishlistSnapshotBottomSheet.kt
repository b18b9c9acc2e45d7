/*
 * Bottom sheet that shows, in Compose, the wishlist snapshot for the live ID given to newInstance.
 * It fetches the snapshot once when the content first composes and renders the view model's state.
 * It passes a chosen gift detail to the parent fragment when that fragment implements the
 * listener.
 */
package wishlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import app.BindingBottomSheetFragment
import app.util.disposeComposeOnDestroy
import com.privolor.waveradio.dto.live.wishlist.WishlistGiftDetail
import org.koin.androidx.viewmodel.ext.android.viewModel

class WishlistSnapshotBottomSheet : BindingBottomSheetFragment() {

    /**
     * The parent fragment must implement this for send clicks to do anything. Otherwise the safe
     * cast yields null and the click is dropped.
     */
    interface WishlistGiftDetailListener {
        fun onGiftDetailSelected(detail: WishlistGiftDetail)
    }

    private val viewModel: WishlistSnapshotViewModel by viewModel()

    override val dimAmount: Float = 0f

    /**
     * Backed by isDismissible, which starts true and is not changed here.
     */
    override fun isDialogCancelable(): Boolean = isDismissible

    private var isDismissible: Boolean = true

    companion object {
        fun newInstance(liveId: String): WishlistSnapshotBottomSheet {
            val fragment = WishlistSnapshotBottomSheet()
            fragment.arguments = Bundle().apply {
                putString("arg_live_id", liveId)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            this@WishlistSnapshotBottomSheet.disposeComposeOnDestroy(this)
            setContent {
                val state = viewModel.state.collectAsState()
                // Falls back to an empty ID when the sheet was not built through newInstance.
                val liveId = arguments?.getString("arg_live_id").orEmpty()

                // The Unit key runs the fetch once when this content enters composition, not on
                // each recomposition caused by state updates.
                LaunchedEffect(Unit) {
                    viewModel.fetchSnapshot(liveId)
                }

                WishlistBottomSheetContent(
                    uiState = state.value,
                    onSendClicked = { item ->
                        (parentFragment as? WishlistGiftDetailListener)?.onGiftDetailSelected(item)
                    },
                )
            }
        }
    }
}
