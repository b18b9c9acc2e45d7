/*
 * Shows a screen listing policy links that open in a custom tab when tapped. onCreateView inflates
 * a toolbar-plus-recycler binding and stores it in viewBinding. onViewCreated reads that binding
 * back, subscribes to the config stream and pushes each non-empty policy list into a lazily built
 * adapter whose only item type is PolicyItemType. The subscription is added to disposables, so its
 * lifetime follows how BaseFragment manages that set, and the toolbar's back button defers to the
 * host's FragmentCallback.
 */
package policy

import app.adapter.items.MultiTypeAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BaseFragment
import app.FragmentCallback
import config.ConfigRepository
import app.ui.binding.ToolbarRecyclerBinding
import app.bindingadapters.FragmentActivityProvider
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import org.koin.android.ext.android.inject
import app.util.getLocalizedString
import app.util.openInCustomTab

class PolicyFragment : BaseFragment() {
    private val mainView: FragmentCallback by FragmentActivityProvider<FragmentCallback>(this)
    private val policyService: ConfigRepository by inject()

    /**
     * Built on first access, which happens in onViewCreated, so context is already attached when
     * LayoutInflater.from reads it.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            LayoutInflater.from(context),
            1,
            arrayOf(PolicyItemType {
                // requireContext throws if the fragment is detached when a row is tapped.
                it.openInCustomTab(requireContext())
            })
        )
    }

    companion object {
        fun create(): PolicyFragment = PolicyFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ToolbarRecyclerBinding.inflate(inflater, container, false).run {
            // Kept in viewBinding so onViewCreated can cast it back; that cast only holds because
            // this is a ToolbarRecyclerBinding.
            viewBinding = this
            root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = viewBinding as ToolbarRecyclerBinding
        // Errors are only logged, so the list keeps whatever it last showed. An empty policy list
        // is skipped rather than clearing the rows.
        policyService.observeConfig()
            .subscribeBy(
                onError = { Logger.d(it) },
                onNext = { config ->
                    if (config.policies.isNotEmpty()) {
                        adapter.updateItems(config.policies, false)
                    }
                }
            ).addTo(disposables)
        binding.recyclerView.let {
            it.adapter = this.adapter
            it.setHasFixedSize(true)
        }

        binding.toolbar.title = requireContext().getLocalizedString("settings_terms_title_policies")
        binding.toolbar.setNavigationOnClickListener {
            mainView.onBackPressed()
        }
    }
}
