/*
 * Shows a group chat's member list and lets the room's creator invite or remove members. The
 * activity-scoped room view model supplies the current room. That room is copied into the
 * fragment's own member view model, whose room id the avatar, remove and invite actions read. The
 * member view model feeds the list and loads more as it scrolls. A remove tap asks for
 * confirmation before removing the user and refreshing the room, and an invite tap opens a search
 * screen whose result refreshes both view models. The profile dialog and the removal subscription
 * are released in onDestroyView.
 */
package com.privolor.waveradio.message.groupchat.setting

import admin.ui.ProfileFragment
import admin.ui.ProfileRole
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import app.BaseFragment
import app.adapter.items.ItemBuilder
import app.adapter.items.MultiTypeAdapter
import app.bindingadapters.FragmentActivityProvider
import app.bindingadapters.StringResolver
import app.bindingadapters.addPositionListener
import app.chat.FragmentHost2
import app.display.DisplayUtil
import app.groupchat2.ChatRoomViewModel
import app.groupchat2.GroupChatUserAction
import app.groupchat2.GroupChatUserDelegate
import app.groupchat2.GroupChatUserViewModel
import app.ui.binding.ListPanelBinding
import app.util.getLocalizedString
import app.util.getUserModel
import app.util.throttleClicks
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.search.GroupChatSearchActivity
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxkotlin.addTo
import com.privolor.waveradio.toV3
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

@StabilityInferred(parameters = 0)
class GroupChatMembersFragment : BaseFragment() {

    companion object {
        fun newInstance() = GroupChatMembersFragment()
    }

    /**
     * Resolved from the host activity and used here only to forward back presses.
     */
    private val mainView: FragmentHost2 by FragmentActivityProvider(this)
    private val roomViewModel: ChatRoomViewModel by activityViewModel()
    private val settingViewModel: GroupChatUserViewModel by viewModel()
    private lateinit var userAdapter: MultiTypeAdapter
    /**
     * Tracks the one profile dialog this fragment opened, so a later tap or view teardown can
     * dismiss it first.
     */
    private var activeDialog: ProfileFragment? = null
    /**
     * Holds the subscription of the latest removal confirmation; a new removal overwrites it, and
     * onDestroyView disposes it.
     */
    private var disposable: Disposable? = null

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The binding is the one stored in onCreateView, which runs before this callback.
        val b = requireBinding<ListPanelBinding>()
        // Each room update re-syncs settingViewModel.chatRoom; until the first update arrives,
        // avatar taps are ignored and invite taps fail on requireNotNull.
        roomViewModel.chatRoom.observe(viewLifecycleOwner) { dto ->
            settingViewModel.chatRoom = dto
            // Only the room's creator can invite users
            b.contentLayout.visibility = if (dto.creator?.id == getUserModel()?.currentUser?.id) View.VISIBLE else View.GONE
            // The subtitle is the localized member label, a space, then the localized count
            // template filled by String.format with memberTotalCount as a string.
            b.includedBinding.subtitleText.text = StringResolver.getLocalizedString(requireContext(), "group_function_member") +
                    " " + String.format(
                StringResolver.getLocalizedString(requireContext(), "group_function_member_number"), dto.memberTotalCount.toString())
        }
        val inflater = LayoutInflater.from(requireContext())
        val builders = arrayOf<ItemBuilder<*>>(
            GroupChatUserDelegate {
                when (it) {
                    is GroupChatUserAction.WithAvatar -> {
                        // With no known room yet, the lambda returns early and no dialog opens.
                        showUserDialog(it.user, settingViewModel.chatRoom?.id ?: return@GroupChatUserDelegate)
                    }
                    is GroupChatUserAction.WithRemove -> {
                        val message = getLocalizedString(requireContext(), "group_function_delete_popup")
                        val confirm = getLocalizedString(requireContext(), "btn_confirm")
                        val cancel = getLocalizedString(requireContext(), "btn_cancel")
                        val dialog = GeneralAnnouncementDialogFragment.newInstance(
                            GeneralAnnouncementDialogFragment.Companion.Config(
                                title = message,
                                okButtonText = confirm,
                                enableSkipButton = true,
                                skipButtonText = cancel,
                                imageResId = 2131099832
                            )
                        )

                        // On confirm, removeUser runs and the room is refreshed only after it
                        // succeeds, so the member count tracks the result; on cancel, or if
                        // removeUser returns null, the chain emits Unit with no removal. The
                        // subscriber disposes the chain after its first emission.
                        disposable = dialog.showForResult(childFragmentManager).flatMapSingle { action ->
                            if (action == GeneralAnnouncementDialogFragment.Action.ConfirmAction)
                                settingViewModel.removeUser(it.user)?.toV3()?.doOnSuccess {
                                    roomViewModel.refreshChatRoom()
                                } ?: Single.just(Unit)
                            else Single.just(Unit)
                        }.subscribe {
                            disposable?.dispose()
                        }
                    }
                    else -> {}
                }
            }
        )
        userAdapter = MultiTypeAdapter(inflater, 1, builders)
        b.recyclerView.run {
            adapter = userAdapter
            // The position listener triggers settingViewModel.loadMore() as the list scrolls.
            addPositionListener { settingViewModel.loadMore() }
        }
        with(b.includedBinding) {
            iconImage.setImageResource(R.drawable.ic_back)
            // Back icon taps are throttled and forwarded to the host; the subscription lives in
            // disposables.
            iconImage.throttleClicks().subscribe { mainView.onBackPressed() }.addTo(disposables)
            closeButton.visibility = View.GONE
            subtitleText.textSize = 18f
        }
        // Each throttled invite tap launches the search screen for the current room; the host must
        // be GroupChatSettingActivity for the cast to succeed.
        b.contentLayout.throttleClicks().flatMap {
            GroupChatSearchActivity.launchForResult(requireActivity() as GroupChatSettingActivity, requireNotNull(settingViewModel.chatRoom).id)
        }.subscribe({
            // Each search result refreshes the room, for its count and creator, and reloads the
            // member list.
            roomViewModel.refreshChatRoom()
            settingViewModel.refresh()
        }).addTo(disposables)
        // Every new member result replaces the adapter's items.
        settingViewModel.users.observe(viewLifecycleOwner) { result ->
            userAdapter.setItems(result, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ListPanelBinding.inflate(inflater, container, false)
        // Storing the binding in viewBinding is what lets requireBinding find it in
        // onActivityCreated.
        viewBinding = binding
        return binding.root
    }

    override fun onDestroyView() {
        // Dismissing and clearing here keeps the profile dialog from outliving the view.
        activeDialog?.dismiss()
        activeDialog = null
        disposable?.dispose()
        super.onDestroyView()
    }

    private fun showUserDialog(userDto: UserDto, chatRoomId: String) {
        // Closing any previous dialog keeps at most one profile open.
        activeDialog?.dismiss()
        activeDialog = ProfileFragment.newInstance(userId = userDto.id,
            viewState = ProfileRole.GROUP_CHAT, showGift = false,
            showAdminOption = false,
            chatRoomId = chatRoomId)
        activeDialog?.show(childFragmentManager)
    }

}
