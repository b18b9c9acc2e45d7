/*
 * Shows the blocked users in a recycler list under a toolbar, and lets the user unblock them or
 * open their profiles. The list adapter is built lazily with a single UserItemDelegate. Its remove
 * button opens RemoveBlockDialog in this fragment's child fragment manager, so that dialog's
 * parent is this fragment and both resolve the same BlockListViewModel. The view model's users
 * feed the adapter, its actionState becomes a toast, and updates from addPositionListener trigger
 * refresh().
 */
package com.privolor.waveradio.maintab.setting

import app.adapter.items.MultiTypeAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import app.BaseFragment
import app.FragmentCallback
import app.bindingadapters.FragmentActivityProvider
import app.bindingadapters.addPositionListener
import app.ui.binding.ToolbarRecyclerBinding2
import com.privolor.waveradio.R
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.util.customview.WaveErrorView
import org.koin.androidx.viewmodel.ext.android.viewModel
import toast.ToastEvent
import app.userlist2.BlockListViewModel
import app.userlist2.UserItemDelegate
import app.util.getLocalizedString

@StabilityInferred(parameters = 0)
class BlockListFragment : BaseFragment() {
    private val mainView: FragmentCallback by FragmentActivityProvider(this)
    private val viewModel: BlockListViewModel by viewModel()
    /**
     * Created on first use in onViewCreated, when a context is available. As a fragment field it
     * outlives a destroyed view and is reused when the view is recreated.
     */
    private val adapter: MultiTypeAdapter by lazy {
        val inflater = LayoutInflater.from(context)
        val itemDelegate = UserItemDelegate(onRemoveButtonClick = { item ->
            RemoveBlockDialog.show(childFragmentManager, item)
        }, onAvatarClick = { item ->
            when {
                item.isDeleted -> {
                    showToast(
                        ToastEvent.ActionType.ToastMessage(
                            getLocalizedString(
                                requireContext(),
                                "delete_account_profile_toast"
                            )
                        )
                    )
                }

                item.id.isNotEmpty() -> {
                    PlaylistActivity.startWithId(requireContext(), item.id)
                }

                else -> Unit
            }
        })
        val emptyState = WaveErrorView.State.CustomIconAndColor(
            titleI18nKey = "settings_blocklist_hint_empty_title",
            titleColorResId = R.color.colorGrey4,
            contentI18nKey = "",
            contentColorResId = 0,
            iconResId = R.drawable.slash_icon
        )

        MultiTypeAdapter(
            inflater,
            1,
            arrayOf(itemDelegate),
            emptyState = emptyState
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = ToolbarRecyclerBinding2.inflate(inflater, container, false)
        setViewBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = requireBinding<ToolbarRecyclerBinding2>()
        binding.recyclerView.adapter = adapter
        // Each callback from the position listener asks the view model to refresh.
        binding.recyclerView.addPositionListener { viewModel.refresh() }
        binding.toolbar.title =
            getLocalizedString(requireContext(), "settings_blocklist_title")
        binding.toolbar.setNavigationOnClickListener(::onNavigateUpClicked)
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are added again for the next view. hasNext is handed to the adapter together with
        // the users.
        viewModel.users.observe(viewLifecycleOwner) { result ->
            adapter.setItems(result.data, result.hasNext)
        }
        viewModel.actionState.observe(viewLifecycleOwner) {
            ToastEvent.showUserActionToast(requireActivity(), it!!).show()
        }
    }

    private fun onNavigateUpClicked(v: View?) {
        mainView.onBackPressed()
    }

    companion object {
        fun create(): BlockListFragment {
            return BlockListFragment()
        }
    }
}
