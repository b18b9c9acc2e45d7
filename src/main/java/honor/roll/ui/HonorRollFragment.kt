/*
 * Shows one user's honors in a grid fed by HonorRollViewModel, which Koin builds with the user id
 * read from the fragment's arguments. Taps, long presses and scrolling near the list's end all go
 * to the view model as HonorRollAction values. The view model answers on two flows, both collected
 * while the view exists: uiState replaces the grid's items, and uiEvents opens the gift collection
 * or the share dialog. The fragment must be created through newInstance, because the id is read
 * from its arguments.
 */
package honor.roll.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.BaseFragment
import app.analytics2.EventSource
import app.share.ShareDialog
import app.util.getUserModel
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import app.adapter.items.MultiTypeAdapter
import com.privolor.waveradio.R
import com.privolor.waveradio.collections.gift.CollectionGiftActivity
import com.privolor.waveradio.collections.gift.model.CollectionTarget
import com.privolor.waveradio.collections.gift.model.ICollectionDisplayMode
import com.privolor.waveradio.dto.collections.gift.CampaignDto
import com.privolor.waveradio.playlist.PlaylistActivity
import java.time.Year
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** A user's honors in a grid, a page at a time. */
class HonorRollFragment : BaseFragment() {

    /**
     * Read on first use; requireArguments throws when the fragment has no arguments bundle, and a
     * bundle without the key gives an empty id.
     */
    private val userId by lazy { requireArguments().getString(BUNDLE_USER_ID).orEmpty() }
    /**
     * The id is the one parameter of the honorModule definition, so each user's roll gets a view
     * model built for that user.
     */
    private val viewModel: HonorRollViewModel by viewModel { parametersOf(userId) }

    private val itemBuilder = object : ItemBuilder<HonorRollItemUi> {
        override fun getItemType() = HonorRollItemUi::class.java
        override fun getLayoutId() = R.layout.item_honor_roll
        // Each row's holder reports both kinds of press through a single action, with isLongClick
        // telling them apart.
        override fun createViewHolder(itemView: View): ItemHolder<HonorRollItemUi> =
            HonorRollViewHolder(itemView) { item, isLongClick -> viewModel.onAction(HonorRollAction.ItemClick(item, isLongClick)) }
    }

    /**
     * Lazy, so that layoutInflater is first read in onCreateView, when the fragment already has a
     * host.
     */
    private val adapter by lazy {
        MultiTypeAdapter(layoutInflater, RecyclerView.VERTICAL, arrayOf(itemBuilder)).apply {
            // Scrolling close to the last row asks the view model for the next page.
            onNearEnd = { viewModel.onAction(HonorRollAction.LoadMore) }
        }
    }

    /**
     * The screen is a bare RecyclerView built in code, with no layout file.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            // Android saves a view's state, such as the scroll position here, only for views that
            // have an id.
            id = R.id.list
            // SPAN_COUNT sets the number of columns: three honors per row.
            layoutManager = GridLayoutManager(context, SPAN_COUNT)
            adapter = this@HonorRollFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected in the view lifecycle's scope, so it stops when the view is destroyed;
            // each new state hands the adapter the whole list again.
            viewModel.uiState.collect { adapter.setItems(it.items, false) }
        }
        // A tap opens the honor's campaign in the user's gift collection; a long press shares the honor.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiEvents.collect { event ->
                when (event) {
                    is HonorRollEvent.HonorClicked -> event.honor.collection?.let {
                        // The campaign is built from the honor's collection: the ordinal of its
                        // campaign type, its campaign id and the current year. The remaining
                        // fields are set to zero and Uri.EMPTY. An honor without a collection
                        // opens nothing.
                        val campaign = CampaignDto(it.campaignType.ordinal, it.campaignId, Year.now().value, 0, Uri.EMPTY, 0, 0, 0, 0)
                        // The collection opens for userId, the user whose roll this is, and not
                        // for the signed-in user.
                        CollectionGiftActivity.start(requireContext(), userId, ICollectionDisplayMode.Browse(CollectionTarget.ByCampaign(campaign)))
                    }
                    is HonorRollEvent.HonorLongClicked -> {
                        // The profile's user, or on my page the signed-in user.
                        val user = (activity as? PlaylistActivity)?.user ?: getUserModel().currentUser ?: return@collect
                        // The region always comes from the signed-in user, even when the shared
                        // user is another profile's owner. The dialog goes to the parent's
                        // fragment manager.
                        ShareDialog.createHonorDialog(getUserModel().currentUser?.streamerRegion, user, "sharepanel_title_recommend_djprofile",
                            "honor_sharepanel_share_text", "", EventSource.Honor, event.honor.iconUrl).showIn(parentFragmentManager)
                    }
                }
            }
        }
    }

    companion object {
        private const val BUNDLE_USER_ID = "bundle_user_id"
        private const val SPAN_COUNT = 3

        /**
         * The only way shown to give the fragment the user id it reads at line level through
         * BUNDLE_USER_ID.
         */
        fun newInstance(userId: String) = HonorRollFragment().apply {
            arguments = bundleOf(BUNDLE_USER_ID to userId)
        }
    }
}
