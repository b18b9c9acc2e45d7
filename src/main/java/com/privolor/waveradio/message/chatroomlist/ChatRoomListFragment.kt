/*
 * Shows the user's chat room list with a banner carousel, an empty state, a network error view and
 * an invitation badge, and lets the user open rooms or create group chats. Room lists, errors and
 * invitation counts come from the view model shared with the host activity. They are rendered into
 * one MultiTypeAdapter, and room ids returned from the chat and group-creation screens go back
 * through addOrUpdateRoom. All Rx subscriptions go into disposables. The binding must be set in
 * onCreateView before onViewCreated or onPause touch it, and refreshVisibleHolders closes open row
 * menus on scroll, touch, pause and tap.
 */
package com.privolor.waveradio.message.chatroomlist

import toast.ToastEvent.ActionType
import app.adapter.items.MultiTypeAdapter
import app.adapter.items.ItemBuilder
import app.analytics2.FragmentDisplayEvent
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BannerActionFragment
import app.chatlist.ChatRoomItemModel
import app.chatlist.ChatRoomListViewModel
import app.chatlist.ChatRoomViewHolder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.maintab.my.MyActivity
import com.privolor.waveradio.maintab.view.banner.BannerView
import com.privolor.waveradio.message.chatroom.ChatRoomActivity
import com.privolor.waveradio.message.groupchat.CreateGroupChatActivity
import com.privolor.waveradio.util.customview.WaveErrorView
import com.privolor.waveradio.util.data.Log
import databinding.ChatRoomListBinding as BannerHomeBinding
import events.BannerLogEvent
import app.util.getLocalizedString
import app.util.getUserModel
import extensions.setBackgroundStyle
import app.util.setLocalizedText
import app.util.throttleClicks
import app.accountlogin.AvatarBinder
import app.accountlogin.MainTab
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.bindingadapters.addPositionListener
import app.remote.MiscRepository

class ChatRoomListFragment : BannerActionFragment(), AvatarBinder {

    /**
     * Assigned only in onCreateView; reading it earlier, for example from onPause before a view
     * exists, throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: BannerHomeBinding

    /**
     * Stays null until onViewCreated builds it, which is why the error handler and the state
     * observer read it null-safely.
     */
    private var adapter: MultiTypeAdapter? = null

    /**
     * Scoped to the activity through Koin, so the room list and its paging position outlive a
     * recreated fragment view and are shared with other fragments in that activity.
     */
    private val viewModel: ChatRoomListViewModel by activityViewModel()
    private val miscRepository: MiscRepository by inject()

    private val screenName = "wave_chatroom_list"
    override fun getDefaultId(): String {
        return screenName
    }

    override fun onBannerAction(event: BannerView.BannerEvent.BannerClick) {
        // A banner click and a banner selection log the same event type with the banner id, told
        // apart only by the first argument.
        eventBus.logAnalyticEvent(BannerLogEvent("2", event.banner.id))
    }

    override fun onBannerSelected(event: BannerView.BannerEvent.BannerSelected) {
        eventBus.logAnalyticEvent(BannerLogEvent("1", event.banner.id))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val binding =  BannerHomeBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Closes any swiped-open row menus so none is left open when the screen returns.
        binding.refreshVisibleHolders()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds the avatar on every resume, so profile changes made elsewhere show up when the
        // user comes back.
        bindScreenTracking(requireView(), getUserModel())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = this.binding
        // Back mode is read from the fragment arguments set by newInstance; a fragment created
        // without them behaves as the tab screen with settings icon, centred 24sp title and no
        // back arrow.
        val backMode = isBackMode(arguments)
        binding.mySettingImageView.visibility =  if (!backMode) View.VISIBLE else  View.GONE
        binding.backImageView.visibility  = if (backMode) View.VISIBLE else  View.GONE
        binding.backImageView.setOnClickListener {
            requireActivity().finish()
        }

        binding.countText.gravity = if (backMode) Gravity.START else Gravity.CENTER_HORIZONTAL
        binding.countText.textSize = if (backMode) 18f else 24f
        // The empty-state text and button appear only on the tab screen while the meet tab is
        // enabled; in back mode they stay hidden whatever the view model emits.
        viewModel.meetTabEnabledState.observe(viewLifecycleOwner) { shouldRenderWhenEmpty ->
            binding.bannerInfo.run {
                this.emptyStateContent.visibility =  if ((!backMode && shouldRenderWhenEmpty)) View.VISIBLE else View.GONE
                this.emptyStateBtn.visibility =  if ((!backMode && shouldRenderWhenEmpty)) View.VISIBLE else View.GONE
            }
        }
        adapter = MultiTypeAdapter(
            layoutInflater,
            1,
            arrayOf<ItemBuilder<*>>(ChatRoomItemModel(
                onClick = { chatRoom ->
                    if (!chatRoom.isGroupChatType && chatRoom.members[0].isDeleted) {
                        // A one-to-one room whose first member is deleted shows a toast instead of
                        // opening; group rooms always open.
                        showToast(ActionType.ToastMessage(requireContext().getLocalizedString("delete_account_profile_toast")))
                    } else {
                        // Each result from the chat screen is mapped to this room's id, ignoring
                        // the result's content, so the view model reloads that room after the user
                        // leaves it.
                        ChatRoomActivity.startForResult(requireActivity(), chatRoom).map {
                            chatRoom.id
                        }.subscribeBy(onNext = viewModel::addOrUpdateRoom)
                            .addTo(disposables)
                        binding.refreshVisibleHolders()
                    }
                },
                onRemove = {
                    FragmentDialogInvitation.show(it.id, parentFragmentManager)
                },
                onSwipeIndex = { index ->
                    binding.refreshVisibleHolders(index)
                }
            ))
        )
        binding.recyclerView.adapter = adapter
        binding.bannerInfo.run {
            this.emptyStateTitle.setLocalizedText("chatpage_empty_title_notyet")
            emptyStateContent.setLocalizedText(if (getUserModel().currentUser?.isStreamerRegionAtJapan() == true) "chatpage_empty_content_gomeet_jp"  else "chatpage_empty_content_gomeet")
            emptyStateBtn.setLocalizedText(if (getUserModel().currentUser?.isStreamerRegionAtJapan() == true) "chatpage_empty_btn_gomeet_jp"  else "chatpage_empty_btn_gomeet")
            // Throttled so rapid taps switch tabs once; if the host is not MainActivity the safe
            // cast yields null and the tap does nothing.
            emptyStateBtn.throttleClicks()
                .subscribe {
                    (requireActivity() as? MainActivity)?.selectTabFromOutside(MainTab.MEET)
                }
                .addTo(disposables)
        }

        // The avatar click opens the user's own page and logs a display event.
        bindPopupAction(requireView()) {
            startActivity(
                MyActivity.createIntent(requireContext())
            )
            eventBus.logAnalyticEvent(FragmentDisplayEvent("2"))
        }

        // Every banner event is forwarded to the banner base class's handler.
        binding.bannerView.bannerState
            .subscribe {
                onBannerChanged(it)
            }
            .addTo(disposables)
        // map is used only for its side effect: the carousel is shown when the response has
        // banners and hidden when the list is empty or the request fails.
        miscRepository.getBanners(type = 4)
            .map {
                if (it.data.isNotEmpty()) {
                    binding.bannerView.banners = it.data
                    binding.bannerView.visibility = View.VISIBLE
                } else {
                    binding.bannerView.visibility = View.GONE
                }
            }
            .doOnError {
                binding.bannerView.visibility = View.GONE
            }
            .subscribe()
            .addTo(disposables)

        binding.createGroupButton.run {

            setBackgroundStyle(
                radius = 16,
                backgroundColor = androidx.core.content.ContextCompat.getColor(
                    requireContext(),
                    R.color.brand_purple
                )
            )

            // flatMap starts one group-creation screen per throttled click; the result is filtered
            // below so only a real room id reaches the view model.
            throttleClicks()
                .flatMap {
                    CreateGroupChatActivity.startForResult(requireActivity())
                }.flatMap { result ->
                    // Only a successfully created group chat yields its room id
                    if (result.resultCode == Activity.RESULT_OK) {
                        result.data?.getStringExtra("bundle_chat_room_id")?.let { roomId ->
                            Observable.just(roomId)
                        } ?: Observable.never()
                    } else {
                        Observable.never<String>()
                    }
                }.subscribe {
                    // The flag tells the view model that the room is a newly created group rather
                    // than an existing room being refreshed.
                    viewModel.addOrUpdateRoom(it, isFromCreateGroupChat = true)
                }
                .addTo(disposables)
        }

        // Handled on the main thread because it changes views; with an empty adapter the full
        // network error view replaces the list, otherwise existing rows stay and only a toast
        // appears; a null adapter also gets the toast.
        viewModel.errorSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                val currentAdapter = adapter
                if (currentAdapter != null && currentAdapter.itemCount == 0) {
                    binding.waveErrorView.state = WaveErrorView.State.NetworkIssue
                    binding.waveErrorView.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                }
                else showToast(ActionType.ToastMessage(requireContext().getLocalizedString("popup_nointernet_content")))
            }.addTo(disposables)

        viewModel.roomsState.observe(viewLifecycleOwner) { state ->
            val (list, isLoading) = state
            // The scroll position is saved before setItems and restored after it, so replacing the
            // items does not jump the list back to the top.
            val saveState = binding.recyclerView.layoutManager?.onSaveInstanceState()
            adapter?.setItems(list, isLoading)
            binding.recyclerView.layoutManager?.onRestoreInstanceState(saveState)
            // Any new room state clears an earlier network error view.
            binding.waveErrorView.visibility = View.GONE
            // Empty means no rooms and no load in progress: an empty list with isLoading true
            // keeps the recycler visible and the empty container hidden.
            val isEmpty = list.isEmpty() && !isLoading
            binding.recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
            binding.bannerInfo.emptyStateContainer.visibility = if (isEmpty) View.VISIBLE else View.GONE
        }

        viewModel.invitationCountSubject
            .subscribeBy {
                // A count of 0 hides the badge; any other value, including a negative one, is
                // shown as its number.
                binding.invitationCountTextView.visibility = if (it != 0) View.VISIBLE else View.GONE
                binding.invitationCountTextView.text = it.toString()
            }
            .addTo(disposables)

        binding.menuIcon.setOnClickListener {
            startActivity(Intent(requireContext(), ChatInvitationsActivity::class.java))
        }
        Log.logToCrashlytics("call loadNextPage onCreate")
        // The first page is loaded with reset so paging restarts whenever the view is created;
        // later pages are requested by the recycler's position listener.
        viewModel.loadNextPage(reset = true)
        binding.recyclerView.addPositionListener {
            viewModel.loadNextPage(reset = false)
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                binding.refreshVisibleHolders()
            }
        })

        // Returning false leaves the touch unconsumed, so scrolling and row clicks still work
        // after menus are closed.
        binding.recyclerView.setOnTouchListener { v, event ->
            binding.refreshVisibleHolders()
            false
        }

        binding.container.setOnTouchListener { v, event ->
            binding.refreshVisibleHolders()
            false
        }
    }

    // Closes the menus of the visible chat room rows, except the row at changedPosition
    private fun BannerHomeBinding.refreshVisibleHolders(
        changedPosition: Int? = null,
    ) {
        val recyclerView = recyclerView
        // With any other layout manager the range is null and no menu is closed.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager

        val visibleRange = layoutManager?.let {
            // With no items both positions are -1, no holder is found for -1 and nothing happens.
            // Example: rows 3..7 visible and changedPosition 5 closes the menus of rows 3, 4, 6
            // and 7.
            it.findFirstVisibleItemPosition()..it.findLastVisibleItemPosition()
        }?.filter { it != changedPosition }
        val viewHolders = visibleRange?.mapNotNull {
            // Rows that are not chat room holders, such as loading rows, are skipped by the safe
            // cast.
            recyclerView.findViewHolderForAdapterPosition(it) as? ChatRoomViewHolder
        }

        viewHolders?.forEach {
            it.closeMenu()
        }
    }
    // The avatar binder's and banner base's calls under the names this screen uses.
    private fun bindScreenTracking(root: View, userRepository: app.login.UserRepository?) = bindAvatar(root, userRepository)

    private fun bindPopupAction(root: View, action: () -> Unit) = bindAvatarClick(root, action)

    private fun onBannerChanged(event: BannerView.BannerEvent) = handleBannerClick(event)

    companion object {
        private const val BUNDLE_KEY_BACK_MODE = "BUNDLE_KEY_BACK_MODE"

        fun newInstance(backMode:Boolean): ChatRoomListFragment {
            val chatRoomListFragment = ChatRoomListFragment()
            val bundle = Bundle()
            // Back mode travels in the arguments bundle, so the fragment manager keeps it when it
            // recreates the fragment.
            bundle.putBoolean(BUNDLE_KEY_BACK_MODE, backMode)
            chatRoomListFragment.arguments = bundle
            return chatRoomListFragment
        }
        fun isBackMode(savedInstanceState: Bundle?): Boolean {
            // A null bundle or a missing key both mean back mode is off.
            return savedInstanceState?.getBoolean(BUNDLE_KEY_BACK_MODE, false) ?: false
        }
    }
}
