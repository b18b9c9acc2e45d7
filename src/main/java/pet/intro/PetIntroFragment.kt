/*
 * Shows a scrolling intro screen for pets with localized body text. onCreateView inflates the
 * layout and stores the binding with setViewBinding, and onViewCreated reads it back with
 * requireBinding, so that order must hold. Tapping the image asks the parent fragment to switch to
 * the home tab.
 */
package pet.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BaseFragment
import app.bindingadapters.setDebouncedClickListener
import app.ui.binding.ScrollContentBinding
import app.util.setLocalizedText
import cydevel.ui.LiveTabFragment
import cydevel.ui.TabNavigator

class PetIntroFragment : BaseFragment() {
    
    companion object {
        fun newInstance(): PetIntroFragment {
            return PetIntroFragment().apply {
                arguments = Bundle()
            }
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = app.ui.binding.ScrollContentBinding.inflate(inflater, container, false)
        setViewBinding(binding)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        val binding = requireBinding<ScrollContentBinding>()
        
        // Set up text view
        binding.bodyText.setLocalizedText("pet_intro_content")
        // If the parent is not a TabNavigator, the cast yields null and the tap does nothing.
        binding.imageView.setDebouncedClickListener {
            (parentFragment as? TabNavigator)?.showTab(LiveTabFragment.TabType.HOME)
        }
    }
}
