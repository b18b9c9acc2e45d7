/*
 * Shows a Compose screen for editing the wishlist of one live stream, whose id comes from the
 * fragment arguments. On first composition it asks the view model to select that live, then draws
 * the view model's UI state and sends taps to posting the wishlist, opening the collection picker
 * or opening a hint link. Toast messages and the posted-wishlist result come back as LiveData
 * events observed in onViewCreated. The result logs an analytics event and closes the screen.
 */
package wishlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import app.BaseFragment
import app.analytics3.CollectionEvent as GiftEvent
import tracking.WishlistEditEvent
import app.bindingadapters.FragmentActivityProvider
import app.chat.FragmentHost
import app.util.UriUtils
import app.util.disposeComposeOnDestroy
import app.util.getLocalizedString
import app.util.getUserModel
import com.privolor.waveradio.collections.gift.CollectionGiftActivity
import com.privolor.waveradio.collections.gift.model.ICollectionDisplayMode
import kotlin.collections.firstOrNull
import kotlin.lazy
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditWishlistFragment : BaseFragment() {

    private val viewModel: EditWishlistViewModel by viewModel()
    private val mainTabView by FragmentActivityProvider<FragmentHost>(this)

    /**
     * Lazy, so the arguments are read only on first use. If the id is missing, it throws
     * IllegalStateException instead of passing null on.
     */
    private val liveId by lazy {
        requireArguments().getString(BUNDLE_ID) ?: throw IllegalStateException("wrong live id")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).also { disposeComposeOnDestroy(it) }.apply {
            setContent {
                // Keyed on Unit, so selectLive runs once when this content enters composition, not
                // on every recomposition.
                LaunchedEffect(key1 = Unit, block = {
                    viewModel.selectLive(liveId)
                })
                val uiState = viewModel.uiStateFlow.collectAsState()
                WishlistScreen(
                    uiState.value,
                    onCloseClicked = {
                        mainTabView.onBackPressed()
                    },
                    onSendWishClicked = {
                        viewModel.postWishlist(liveId)
                    },
                    onEditWishlistClicked = {
                        // open collection page
                        getUserModel().currentUser?.id?.let {
                            // Runs only when a user is signed in. The picker is editable only if
                            // the wishlist is empty, and that is read from the state at the moment
                            // of the tap.
                            CollectionGiftActivity.start(
                                requireContext(),
                                it,
                                ICollectionDisplayMode.Select(
                                    source = GiftEvent.Source.AtStreaming,
                                    liveId = liveId,
                                    editable = uiState.value.wishlistItems.isEmpty()
                                ),
                                requireContext().getLocalizedString("livepage_wishlist_title")
                            )
                        }
                    },
                    onAppbarButtonClicked = {
                        getUserModel().currentUser?.collectionSelectModeHintUrl?.let {
                            // Does nothing when the current user has no hint URL.
                            UriUtils.openInCustomTab(it, requireContext())
                        }
                    }
                )
            }
        }
    }


    private fun showIconToast(i18n: String) =
        showToast(toast.ToastEvent.ActionType.DialogParams(message = getLocalizedString(requireContext(), i18n)))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The payload of each message event is a localization key, which showIconToast turns into
        // text before showing it.
        viewModel.message.observe(viewLifecycleOwner) { event ->
            event.consume { val i18n = this
                showIconToast(i18n)
            }
        }
        viewModel.wishlists.observe(viewLifecycleOwner) { event ->
            event.consume { val wishlist = this
                // Takes the campaign id from the first item only. An empty wishlist logs an empty
                // string.
                val campaignId = wishlist.firstOrNull()?.item?.campaignId ?: ""
                // Logs the edit with every item's parsed gift id, then leaves the screen through
                // the host.
                eventBus.logAnalyticEvent(WishlistEditEvent(campaignId, wishlist.map { it.item.parseCorrectGiftId() }, liveId, GiftEvent.Source.AtStreaming, WishlistEditEvent.Action.Edit))
                mainTabView.onBackPressed()
            }
        }
    }

    companion object {
        const val BUNDLE_ID = "bundle_id"

        /**
         * Stores the id under BUNDLE_ID, which is where liveId reads it from.
         */
        fun newInstance(id: String) = EditWishlistFragment().apply {
            arguments = bundleOf(BUNDLE_ID to id)
        }
    }
}
