/*
 * Shows the user's cash-out history on a screen with a toolbar, a list, a spinner and an error
 * view. onCreateView inflates the binding, and onViewCreated builds the adapter, toolbar and
 * divider and then observes the view model. Each records emission either fills the list behind a
 * header row or, when the list is empty, shows a no-records message, and any error emission
 * switches to the network-error state. After each emission only one of the list, the error view
 * and the spinner stays visible.
 */
package cashout2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import app.BaseFragment
import app.adapter.items.MultiTypeAdapter
import app.bindingadapters.FragmentActivityProvider
import app.ui.binding.LoadingListToolbarBinding
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.cashout.CashOutRecord
import app.chat.FragmentHost2
import com.privolor.waveradio.util.customview.WaveErrorView
import org.koin.androidx.viewmodel.ext.android.viewModel

class CashOutRecordsFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val viewBinding = LoadingListToolbarBinding.inflate(inflater, container, false)
        setViewBinding(viewBinding)
        return viewBinding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val listViewBinding = requireBinding<LoadingListToolbarBinding>()

        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The adapter must be created before observing starts, because the records observer writes
        // into this lateinit field.
        recordsAdapter =
            MultiTypeAdapter(
                LayoutInflater.from(context),
                1,
                arrayOf(CashOutHeaderBinder(),
                CashOutRecordBinder()),
            )

        listViewBinding.toolbar.title = getLocalizedString(requireContext(), "cashoutpage_btn_record")
        listViewBinding.toolbar.setNavigationOnClickListener {
            // Back navigation goes to the hosting activity, which FragmentActivityProvider
            // resolves.
            mainTabView.onBackPressed()
        }
        listViewBinding.list.adapter = recordsAdapter
        with(divider) {
            // If the divider drawable cannot be loaded, no divider is added at all, rather than
            // one with the default look.
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.bkg_divider) ?: return@with
            setDrawable(drawable)
            listViewBinding.list.addItemDecoration(this)
        }

        // The spinner stays visible until the first records or error emission hides it.
        listViewBinding.loading.visibility = View.VISIBLE

        observeViewModel(listViewBinding)
    }

    private fun showNetworkError(binding: LoadingListToolbarBinding) {
        binding.list.visibility = View.GONE
        binding.error.visibility = View.VISIBLE
        binding.loading.visibility = View.GONE

        binding.error.state = WaveErrorView.State.NetworkIssue
    }

    private fun showRecords(
        binding: LoadingListToolbarBinding,
        result: List<CashOutRecord>,
    ) {
        if (result.isNotEmpty()) {
            binding.list.visibility = View.VISIBLE
            binding.error.visibility = View.GONE
            binding.loading.visibility = View.GONE

            // header row first, then the records
            recordsAdapter.updateItems(
                (listOf(CashOutHeader) + result),
                false,
            )
        } else {
            binding.list.visibility = View.GONE
            binding.error.visibility = View.VISIBLE
            binding.loading.visibility = View.GONE

            // An empty result is shown through the error view with a localized no-records key in
            // place of an empty list.
            binding.error.state = WaveErrorView.State.Custom("cashoutpage_hint_norecord", "")
        }
    }

    private fun observeViewModel(binding: LoadingListToolbarBinding) {
        viewModel.records.observe(viewLifecycleOwner) {
            showRecords(
                binding,
                it,
            )
        }
        // The error value itself is ignored, and every error is shown as a network issue.
        viewModel.error.observe(viewLifecycleOwner) { showNetworkError(binding) }
    }

    private val viewModel: CashOutViewModel by viewModel()
    private val mainTabView: FragmentHost2 by FragmentActivityProvider(this)

    private lateinit var recordsAdapter: MultiTypeAdapter

    companion object {
        fun create() = CashOutRecordsFragment()
    }
}
