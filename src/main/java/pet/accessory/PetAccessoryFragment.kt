/*
 * Shows one page of accessories, chosen by `pageType`, from paged data the view model loads for
 * that page type. The adapter asks for the next page near the end of the list. A click on a market
 * page feeds the pet for the receiver and live from `listType`, while a click on any other page
 * equips or unequips. View model events refresh the list, show toasts, or start watching for a
 * finished purchase.
 */
package pet.accessory

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.BaseFragment
import app.adapter.items.MultiTypeAdapter
import app.purchase.observePurchaseDone
import app.ui.binding.ErrorListBinding
import com.privolor.waveradio.WaveBaseActivity
import com.privolor.waveradio.dto.pet.accessory.MyPetAccessoryDto
import com.privolor.waveradio.dto.pet.accessory.PetAccessoryMarketDto
import com.privolor.waveradio.dto.pet.accessory.PetAccessoryStatus
import com.privolor.waveradio.pet.child.list.PetAccessoryListType
import com.privolor.waveradio.pet.child.list.PetListType
import com.privolor.waveradio.pet.child.list.accessory.PetAccessoryDisplayItem
import com.privolor.waveradio.util.customview.WaveErrorView
import org.koin.androidx.viewmodel.ext.android.viewModel

/** One page of the pet accessories: the market, where the viewer buys one for the streamer's pet, or the streamer's own. */
class PetAccessoryFragment : BaseFragment() {

    companion object {
        fun newInstance(type: PetListType.Accessory, pageType: PetAccessoryListType) = PetAccessoryFragment().apply {
            arguments = Bundle().apply {
                putParcelable("bundle_key_type", type)
                putParcelable("bundle_key_page_type", pageType)
            }
        }
    }

    private val viewModel: PetAccessoryViewModel by viewModel()
    /**
     * These getters read the arguments on each access. Their `!!` throws if the fragment was not
     * built through `newInstance`.
     */
    private val listType get() = requireArguments().getParcelable<PetListType.Accessory>("bundle_key_type")!!
    private val pageType get() = requireArguments().getParcelable<PetAccessoryListType>("bundle_key_page_type")!!

    private val adapter by lazy {
        // The delegate's second callback reloads this page.
        MultiTypeAdapter(layoutInflater, RecyclerView.VERTICAL, arrayOf(PetAccessoryDelegate(::onClicked) { viewModel.refresh(pageType) }), WaveErrorView.State.Empty)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ErrorListBinding.inflate(inflater, container, false).also { setViewBinding(it) }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding<ErrorListBinding>()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        adapter.onNearEnd = { viewModel.loadNextPage(pageType) }
        // Each emission replaces all items with the mapped list and passes on whether more pages
        // follow.
        viewModel.getPagingData(pageType)
            .subscribe { page -> adapter.setItems(page.data.map { it.toItem() }, page.hasNext) }
            .addTo(disposables)
        // `consume` makes a refresh event act once, even if it is observed again.
        viewModel.refreshEvent.observe(viewLifecycleOwner) { it.consume { viewModel.refresh(pageType) } }
        viewModel.messageState.observe(viewLifecycleOwner) { showToast(it) }
        viewModel.insufficientBalanceEvent.observe(viewLifecycleOwner) {
            // Nothing happens when the host activity is not a `WaveBaseActivity`.
            it.consume { (requireActivity() as? WaveBaseActivity)?.observePurchaseDone() }
        }
    }

    /**
     * The market check comes first, so on a market page the item's status is never looked at.
     */
    private fun onClicked(item: PetAccessoryDisplayItem) = when {
        pageType is PetAccessoryListType.Market -> viewModel.feedPet(item, listType.receiverId, listType.liveId)
        item.status == PetAccessoryStatus.Equipped -> viewModel.unequipAccessory(item)
        else -> viewModel.equipAccessory(item)
    }

    /**
     * Market items carry a price and a duration. Anything other than a market item must be a
     * `MyPetAccessoryDto`, or the cast throws.
     */
    private fun Parcelable.toItem() = when (this) {
        is PetAccessoryMarketDto -> PetAccessoryDisplayItem(
            accessoryId, iconUrl, titleI18nKey, type, listType.isStreaming, price = price, durationInSeconds = durationInSeconds
        )
        else -> with(this as MyPetAccessoryDto) {
            // Owned items carry an expiry, senders and an equip status instead of a price.
            PetAccessoryDisplayItem(
                accessoryId, iconUrl, titleI18nKey, type, listType.isStreaming, expiredTime = expiredTime, senders = senders, status = status
            )
        }
    }
}
