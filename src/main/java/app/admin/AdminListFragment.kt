/*
 * Shows the room's admins in a bottom sheet and lets the user remove one. onCreateView inflates
 * ListPageBinding and registers it with setBinding, which must happen before onViewCreated and
 * onActivityCreated read it through getBinding. The list adapter builds its rows with UserItem,
 * and a row's remove tap goes to AdminViewModel.removeAdmin. The fragment then observes the view
 * model's list state and admin count, redrawing the list, the empty view and the header text on
 * each change.
 */
package app.admin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BindingBottomSheetFragment
import app.adapter.items.MultiTypeAdapter
import app.ui.binding.ListPageBinding
import app.util.getFormattedString
import app.util.getLocalizedString
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Contains the list of room admins
 */
class AdminListFragment : BindingBottomSheetFragment() {

    override var dimAmount = 0f

    var isExpandedByDefault = true

    override fun isDialogCancelable() = true

    private var isDismissible = true

    /**
     * Lazy, so the inflater reads context only on first use in onViewCreated, after the fragment
     * is attached; the remove callback reaches viewModel only when a row is tapped.
     */
    private val adapter by lazy {
        MultiTypeAdapter(
            LayoutInflater.from(context), 1,
            arrayOf(UserItem(onRemoveClicked = { user -> viewModel.removeAdmin(user.id) }))
        )
    }

    private val viewModel by viewModel<AdminViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ListPageBinding.inflate(inflater, container, false)
        setBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached once the view exists; the list stays empty until the first state
        // update calls setItems.
        with(getBinding<ListPageBinding>().adminRecyclerView) {
            adapter = this@AdminListFragment.adapter
            setHasFixedSize(true)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val binding = getBinding<ListPageBinding>()
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view does not get a second set.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            renderState(binding, state)
        }
        viewModel.adminInfo.observe(viewLifecycleOwner) { info ->
            updateAdminInfo(binding, info)
        }
    }

    /**
     * The when covers both sealed subclasses. EmptyState makes the list INVISIBLE, not GONE, so it
     * keeps its layout space, and leaves the adapter's old items in place.
     */
    private fun renderState(binding: ListPageBinding, state: AdminViewModel.ListState) {
        when (state) {
            is AdminViewModel.ListState.EmptyState -> {
                binding.emptyContainer.visibility = View.VISIBLE
                binding.adminRecyclerView.visibility = View.INVISIBLE
            }
            is AdminViewModel.ListState.Result -> {
                binding.emptyContainer.visibility = View.GONE
                binding.adminRecyclerView.visibility = View.VISIBLE
                adapter.setItems(state.list, state.hasNext)
            }
        }
    }

    /**
     * Counts come as strings. For ("2", "5") the text is the admin_setting string followed by
     * admin_state formatted with 2 and 5. For ("0", "5") only admin_setting is shown.
     */
    private fun updateAdminInfo(binding: ListPageBinding, info: Pair<String, String>) {
        val (currentCount, maxCount) = info
        binding.thirdText.text = requireContext().getLocalizedString("admin_setting") +
                if (currentCount != "0") {
                    requireContext().getFormattedString("admin_state", currentCount, maxCount)
                } else ""
    }
}
