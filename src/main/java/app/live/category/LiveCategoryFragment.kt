/*
 * Shows the live categories as a wrapping flexbox list under a toolbar. The adapter's single
 * delegate handles a click by selecting that category in the activity-scoped view model and then
 * going back through the FragmentHost. onViewCreated sets up the toolbar and layout manager, has
 * the view model build the items, and then observes categoryItems to hand each list to the
 * adapter.
 */
package app.live.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BaseFragment
import app.adapter.items.MultiTypeAdapter
import app.bindingadapters.FragmentActivityProvider
import app.ui.binding.ToolbarListBinding
import app.util.ActionObserver
import app.util.getLocalizedString
import com.google.android.flexbox.FlexboxLayoutManager
import app.chat.FragmentHost
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class LiveCategoryFragment : BaseFragment() {

    companion object {
        fun create() = LiveCategoryFragment()
    }

    private val mainTabView: FragmentHost by FragmentActivityProvider(this)

    /**
     * Scoped to the activity rather than this fragment, so the selection made here outlives the
     * fragment after it is popped.
     */
    private val viewModel: LiveCategoryViewModel by activityViewModel()

    /**
     * Lazy so that LayoutInflater.from(context) runs at first use in onViewCreated, when the
     * fragment already has a context.
     */
    private val adapter by lazy {
        MultiTypeAdapter(
            LayoutInflater.from(context),
            1,
            arrayOf(CategoryItemDelegate { category ->
                viewModel.selectCategory(category)
                // Selection is recorded before leaving, so the stored choice is in place once this
                // screen closes.
                mainTabView.onBackPressed()
            }),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ToolbarListBinding.inflate(inflater, container, false)
        // Stores the binding that requireBinding reads back in onViewCreated, so this must run
        // first.
        setViewBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding<ToolbarListBinding>()

        binding.toolbar.title = requireContext().getLocalizedString("live_livesetting_category_title")
        binding.toolbar.setNavigationOnClickListener {
            mainTabView.onBackPressed()
        }
        val layoutManager = FlexboxLayoutManager(requireContext())
        // Flexbox layout options
        layoutManager.setFlexWrap(1)
        layoutManager.setFlexDirection(0)
        layoutManager.setAlignItems(4)
        layoutManager.setJustifyContent(2)
        with(binding.list) {
            this.layoutManager = layoutManager
            adapter = this@LiveCategoryFragment.adapter
        }

        // Built before observing, so the observer receives the current list as soon as it
        // registers.
        viewModel.buildCategoryItems()

        viewModel.categoryItems
            .observe(viewLifecycleOwner, ActionObserver { items ->
                adapter.setItems(items!!, false)
            })
    }
}
