/*
 * Base fragment for a pet list screen with a localized title, a back button, and a view pager. It
 * shows either a switch, when listType has several types, or a subtitle. onViewCreated runs the
 * subclass hooks initArguments, initViews and setupViewPager before the shared header setup, and
 * calls bindContent last. The shared selection state lives in PetListViewModel, which selectTab
 * updates before moving the switch and the pager.
 */
package petlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.BaseFragment
import app.bindingadapters.setDebouncedClickListener
import app.display.DisplayUtil
import cydevel.ui.LiveTabFragment
import cydevel.ui.TabNavigator
import app.ui.binding.PetListBinding
import app.util.TextViewStyles
import com.privolor.waveradio.pet.child.list.PetListType
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class PetListFragment<T : PetListType<*>> : BaseFragment() {

    protected val viewModel: PetListViewModel by viewModel()
    abstract fun setupSwitchView()
    abstract fun initViews()
    open fun bindContent() {}
    open fun initArguments() {}
    open fun setupViewPager() {}
    /**
     * Must be assigned in a hook that runs before the header setup in onViewCreated, or reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var listType: T
    protected val binding get() = requireBinding<PetListBinding>()
    /**
     * A list with zero or one type counts as single-type and gets the subtitle instead of the
     * switch.
     */
    private val hasMultipleTypes: Boolean
        get() = listType.types.size > 1

    protected fun selectTab(index: Int) {
        viewModel.selectIndex(index)
        requireBinding<PetListBinding>().let { binding ->
            if (hasMultipleTypes) {
                // The switch is hidden for single-type lists, so it is only updated when shown.
                binding.switchView.selectOption(index)
            }
            // The second argument animates the page change.
            binding.viewPager.setCurrentItem(index, true)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = PetListBinding.inflate(inflater, container, false)
        setViewBinding(binding)
        return binding.root
    }

    override fun onDestroyView() {
        // Detaches the adapter from the pager before the superclass teardown runs.
        requireBinding<PetListBinding>().viewPager.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState:Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArguments()
        initViews()
        setupViewPager()
        requireBinding<PetListBinding>().apply {
            TextViewStyles.setLocalizedText(text = listType.titleI18n, textView = titleTv)
            backBtn.setDebouncedClickListener {
               (parentFragment as? TabNavigator)?.showTab(LiveTabFragment.TabType.HOME)
            }
            if (hasMultipleTypes) {
                subTitleTv.visibility = View.GONE
                switchView.visibility = View.VISIBLE
                setupSwitchView()
                (viewPager.layoutParams as ConstraintLayout.LayoutParams).let {
                    // A 20dp top gap below the switch, against 16dp below the subtitle in the
                    // other branch.
                    it.topMargin = DisplayUtil.dpToPx(20)
                    viewPager.layoutParams = it
                }
            } else {
                subTitleTv.visibility = View.VISIBLE
                TextViewStyles.setLocalizedText(text = listType.subTitleI18n, textView = subTitleTv)

                switchView.visibility = View.GONE

                (viewPager.layoutParams as ConstraintLayout.LayoutParams).let {
                    it.topMargin = DisplayUtil.dpToPx(16)
                    viewPager.layoutParams = it
                }
            }
        }

        // Runs last, so subclasses can rely on the header and pager being configured.
        bindContent()
    }

}
