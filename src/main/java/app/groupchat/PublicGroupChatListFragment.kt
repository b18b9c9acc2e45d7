/*
 * Shows one category of public circle rooms in a pull-to-refresh list. It is driven by two view
 * models: a shared one owned by the parent fragment, which reports tab changes and takes list
 * refreshes, and a per-category one built from the category stored in the arguments. Room items
 * switch the screen between the list and an error view. A main-thread coroutine scope runs delayed
 * reloads when this fragment's tab is reported, and its children are cancelled in onDestroyView.
 * Instances need the category argument set by newInstance, because getCategory throws without it.
 */
package app.groupchat

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BaseFragment
import app.DialogResult
import app.adapter.items.MultiTypeAdapter
import app.bindingadapters.addPositionListener
import app.report.MessageDialog
import toast.ToastEvent.ActionType.ToastMessage
import app.ui.binding.RefreshListBinding2
import app.util.getLocalizedString
import app.util.getUserModel
import circle.room.CircleActionEvent
import com.privolor.waveradio.api.message.circle.CircleTab
import com.privolor.waveradio.message.groupchat.circle.room.PublicChatRoomActivity
import com.privolor.waveradio.showForResult
import com.privolor.waveradio.util.customview.WaveErrorView
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PublicGroupChatListFragment : BaseFragment() {

    /**
     * Scoped to the parent fragment, so sibling tab fragments under the same parent share this
     * instance; requireParentFragment throws if this fragment is not nested.
     */
    private val listViewModel: CircleViewModel by viewModel(ownerProducer = { requireParentFragment() })

    /**
     * The category comes from the arguments, so getCategory throws here on first access if they
     * were not set through newInstance.
     */
    private val circleViewModel: CircleChatListViewModel by viewModel {
        parametersOf(getCategory(arguments))
    }

    /**
     * Built once per fragment instance and reused when the view is recreated, so the admin check
     * below runs only at first access.
     */
    private val adapter by lazy {
        val clickableListItem = CircleRoomItemDelegate { room ->
            PublicChatRoomActivity.startForResult(requireActivity(), room).subscribeBy { res ->
                val intent = res.data
                // With RESULT_OK and data, the shared tab switches to My and the returned room id
                // is removed from this list. With RESULT_OK and no data, rooms reload. Other
                // result codes are ignored.
                if (res.resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        listViewModel.setCategory(CircleTab.My)
                        intent.getStringExtra("bundle_room_dto_id")?.let {
                            circleViewModel.deleteItem(it)
                        }
                    } else
                        circleViewModel.reloadRooms()
                }
            }.addTo(disposables)
            // Logged right after the room screen is started, before and regardless of its result.
            eventBus.logAnalyticEvent(CircleActionEvent)
        }

        getUserModel()?.currentUser?.let { user ->
            if (user.isAdmin) {
                // Long-press deletion is attached only when the current user is an admin at
                // adapter creation; otherwise long presses keep the delegate's default.
                clickableListItem.onLongClicked = { room ->
                    val dialog = MessageDialog.newInstance(
                        MessageDialog.DialogData(
                            title = "circle_popup_confirm",
                            positiveButton = "btn_yes2",
                            negativeButton = "btn_no",
                        )
                    )
                    dialog.showForResult(childFragmentManager).subscribeBy { result ->
                        if (result == DialogResult.Confirm) {
                            circleViewModel.deleteRoom(room.id)
                        }
                    }.addTo(disposables)
                }
            }
        }
        MultiTypeAdapter(layoutInflater, 1, arrayOf(clickableListItem))
    }

    /**
     * Created lazily and never cancelled itself, only its children, so it stays usable when the
     * view is recreated.
     */
    private val chatScope by lazy { MainScope() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = RefreshListBinding2.inflate(inflater, container, false)
        setViewBinding(binding)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels pending delayed reloads so none runs after the view is gone.
        chatScope.coroutineContext.cancelChildren()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding<RefreshListBinding2>()
        binding.refreshLayout.setOnRefreshListener { circleViewModel.reloadRooms() }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addPositionListener() {
            circleViewModel.clearRepository()
        }

        listViewModel.tabChanges().observe(viewLifecycleOwner) { tabChanges ->
            // only react when the changed tab is the one this list shows
            if (getCategory(arguments) == tabChanges.first) {
                chatScope.launch {
                    delay(200)
                    // Hot always reloads. New and My reload only when the pair's second value is
                    // true, so a change of (New, false) does nothing. Other tabs are ignored.
                    when (tabChanges.first) {
                        CircleTab.Hot -> {
                            circleViewModel.reloadRooms()
                        }
                        CircleTab.New, CircleTab.My -> {
                            if (tabChanges.second) circleViewModel.reloadRooms()
                        }
                        else -> {}
                    }
                }
            }
        }
        circleViewModel.roomItems.observe(viewLifecycleOwner) { items ->
            binding.refreshLayout.isRefreshing = false
            if (items.isEmpty()) {
                binding.waveErrorView.visibility = View.VISIBLE
                // Only My sets its own empty state; other categories keep whatever state the error
                // view last had, such as NetworkIssue from a deleted event.
                if (circleViewModel.category == CircleTab.My)
                    binding.waveErrorView.state = CircleTab.My.emptyState

                binding.recyclerView.visibility = View.GONE

            } else {
                binding.waveErrorView.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
            }
            // Called in both branches, so an empty list also clears the adapter's rows.
            adapter.setItems(items, false)
        }

        // Checked once per view creation, so only the My list forwards refresh events to the
        // shared view model.
        if (circleViewModel.category == CircleTab.My)
            circleViewModel.refreshEvent.observe(viewLifecycleOwner) {
                listViewModel.refreshList()
            }

        // Shows the network-issue state and hides the list, whatever items were showing.
        circleViewModel.deletedEvent.observe(viewLifecycleOwner) {
            binding.refreshLayout.isRefreshing = false
            binding.waveErrorView.visibility = View.VISIBLE
            binding.waveErrorView.state = WaveErrorView.State.NetworkIssue
            binding.recyclerView.visibility = View.GONE
        }

        getUserModel()?.currentUser?.let { user ->
            if (user.isAdmin)
                // Admin-only: each message reloads all circles through the parent if it is a
                // CircleTabsFragment, refreshes the shared list, then shows the localized text as
                // a toast.
                circleViewModel.toastMessage.observe(viewLifecycleOwner) { msg ->
                    (parentFragment as? CircleTabsFragment)?.reloadAllCircles()
                    listViewModel.refreshList()
                    showToast(ToastMessage(requireContext().getLocalizedString(msg)))
                }
        }
    }

    fun refreshCircles() {
        circleViewModel.reloadRooms()
    }

    companion object {
        private const val KEY_CATEGORY = "circle_category"
        fun newInstance(category: CircleTab) =
            PublicGroupChatListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_CATEGORY, category)
                }
            }

        /**
         * Throws IllegalStateException when the arguments are null, lack the key, or hold a value
         * that is not a CircleTab.
         */
        fun getCategory(args: Bundle?): CircleTab {
            val category =
                args?.getSerializable(KEY_CATEGORY) as? CircleTab
            return category ?: error("wrong circle category")
        }
    }
}
