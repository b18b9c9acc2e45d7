package mitalia

import app.purchase.observePurchaseDone
import app.BaseFragment
import app.DialogResult
import app.adapter.items.ItemBuilder
import app.adapter.items.MultiTypeAdapter
import app.bindingadapters.StringResolver
import app.bindingadapters.addPositionListener
import app.bindingadapters.runAfterDelay
import app.display.DisplayUtil
import app.pet.MitaLiaItemType
import app.ui.binding.ImageRecyclerBinding
import app.util.formatInt
import app.util.setFormattedText
import app.util.setLocalizedText
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveBaseActivity
import com.privolor.waveradio.live.pullstream.RequestConfirmDialogFragment
import com.privolor.waveradio.showForResult
import toast.ToastEvent
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.androidx.viewmodel.ext.android.viewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import cydevel.ui.LiveTabFragment
import cydevel.ui.TabNavigator
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows a two-column grid of pet background items with the balance in the title; tapping an item
 * equips it, buys it or routes to purchase, depending on its state, and a successful equip or buy
 * switches the parent tab navigator to the home tab.
 */
class MitaLiaFragment : BaseFragment() {

    private val viewModel: PetHealthRepository by viewModel()

    /**
     * Built lazily on first use in setupRecyclerView, once a context exists; the click lambda
     * picks an action from the tapped item's applied, owned and price fields.
     */
    private val adapter by lazy {
        MultiTypeAdapter(
            LayoutInflater.from(context),
            builderArgs = arrayOf<ItemBuilder<*>>(MitaLiaItemType { dto ->
                val handleError: (Throwable) -> Unit = { error ->
                    viewModel.errorMessage(error)?.let { message ->
                        showToast(
                            ToastEvent.ActionType.DialogParams(
                                R.drawable.ic_tick_badge,
                                StringResolver.getLocalizedString(requireContext(), message)
                            )
                        )
                    }
                }
                // Tapping an already applied item does nothing.
                if (!dto.applied) {
                    if (dto.owned) {
                        // Owned items need no payment, so equip is requested directly; failures
                        // become a toast through handleError.
                        viewModel.equip(dto.id).subscribeBy(handleError) {
                            (parentFragment as? TabNavigator)?.showTab(LiveTabFragment.TabType.HOME)
                        }.addTo(disposables)
                    } else if (dto.price > (viewModel.balance().value as Int)) {
                        // Not enough balance
                        (requireActivity() as? WaveBaseActivity)?.observePurchaseDone()
                    } else {
                        // Unowned, affordable items: only a strictly higher price is routed away,
                        // so price 80 with balance 80 reaches this dialog. Any result other than
                        // Confirm is filtered out, so cancelling issues no purchase.
                        showForResult(
                            RequestConfirmDialogFragment.newInstance(
                                RequestConfirmDialogFragment.RequestConfirm(
                                    "pet_background_buy_popup",
                                    "btn_yes",
                                    "btn_no"
                                )
                            ), childFragmentManager
                        ).filter {
                            it == DialogResult.Confirm
                        }.flatMapSingle {
                            // Each confirmation runs one buy request, and the result moves to the
                            // main thread before the tab switch.
                            viewModel.buy(dto.id)
                        }.observeOn(AndroidSchedulers.mainThread()).subscribeBy(handleError) {
                            (parentFragment as? TabNavigator)?.showTab(LiveTabFragment.TabType.HOME)
                        }.addTo(disposables)
                    }
                }
            }),
            orientation = GridLayoutManager.VERTICAL
        )
    }

    private fun setupRecyclerView(binding: ImageRecyclerBinding) {
        binding.subtitle.setLocalizedText("pet_background")
        binding.image.setOnClickListener {
            (parentFragment as? TabNavigator)?.showTab(LiveTabFragment.TabType.HOME)
        }
        binding.list.adapter = adapter
        binding.list.layoutManager = GridLayoutManager(
            requireContext(),
            2,
            RecyclerView.VERTICAL,
            false
        )
        // When the position listener fires, the next page is requested; its items arrive through
        // pets() below.
        binding.list.addPositionListener {
            viewModel.loadNextPage()
        }
        binding.list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Extra space below the last row of the grid
                if (parent.getChildAdapterPosition(view) > adapter.itemCount - 3)
                    // Positions above itemCount minus 3 are the final two. For example, with 10
                    // items, positions 8 and 9 get 20 dp of bottom space, which is the last grid
                    // row when the count is even.
                    outRect.bottom = DisplayUtil.dpToPx(20)
            }
        })
    }

    private fun observeViewModel(binding: ImageRecyclerBinding) {
        // Observed with the view lifecycle owner; each new balance refreshes the title and
        // schedules observePurchaseDone on the host activity through runAfterDelay.
        viewModel.balance()
            .observe(viewLifecycleOwner) {
                binding.title.setFormattedText("live_room_giftingpanel_balance", it.formatInt())
                binding.title.runAfterDelay {
                    (requireActivity() as WaveBaseActivity).observePurchaseDone()
                }
            }
        // Each emission replaces the adapter contents with that emission's data.
        viewModel.pets().subscribe {
            adapter.setItems(it.data, false)
        }.addTo(disposables)
        // Errors are shown to the user as a toast
        viewModel.errorEvents().subscribe { error ->
            viewModel.errorMessage(error)?.let { message ->
                showToast(
                    ToastEvent.ActionType.DialogParams(
                        R.drawable.ic_tick_badge,
                        StringResolver.getLocalizedString(requireContext(), message)
                    )
                )
            }
        }.addTo(disposables)
        // Here a safe cast means a host that is not a WaveBaseActivity is skipped.
        viewModel.purchaseDone().subscribe {
            (requireActivity() as? WaveBaseActivity)?.observePurchaseDone()
        }.addTo(disposables)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Storing the binding in viewBinding lets onViewCreated fetch it with requireBinding, so
        // it must be set here.
        return ImageRecyclerBinding.inflate(inflater, container, false).apply {
            viewBinding = this
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is set up before observing, so the adapter and layout manager are in place when
        // the first items arrive.
        val binding = requireBinding<ImageRecyclerBinding>()
        setupRecyclerView(binding)
        observeViewModel(binding)
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): MitaLiaFragment {
            val fragment = MitaLiaFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
