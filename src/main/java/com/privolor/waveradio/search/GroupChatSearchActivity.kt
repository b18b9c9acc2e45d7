/*
 * Lets the user check users for a group chat and hands the choice back. The companion's two
 * starters set the mode: startWithSelectedUsers passes the users already picked and no room id,
 * while launchForResult passes a room id. Every list update and every tap goes through render,
 * which rebuilds both lists from the view model's pages and the selected map. confirm either
 * returns the picked users to the caller or sends their ids to the room.
 */
package com.privolor.waveradio.search

import activityresult.ActivityResultData
import activityresult.ActivityResultStarter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.adapter.items.MultiTypeAdapter
import app.groupchat2.GroupChatUserAction
import app.groupchat2.GroupChatUserDelegate
import app.groupchat2.GroupUserItem
import app.groupchat2.MemberActionState
import app.util.getLocalizedString
import com.privolor.waveradio.api.message.GroupChatRecommendUser
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.dto.UserDto
import databinding.GroupChatSearchBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Picks users for a group chat: the recommended ones, or those whose name matches the query; a tap checks or
 * unchecks a row. For a new group the checked users go back to the caller; for a room, they are added to it.
 */
class GroupChatSearchActivity : SearchActivity2() {
    companion object {
        private const val REQUEST_CODE = 101
        private const val KEY_SELECTED = "bundle_user_list"
        private const val KEY_ROOM = "bundle_chat_room_id"

        fun startWithSelectedUsers(activity: Activity, users: List<UserDto>) {
            @Suppress("DEPRECATION")
            activity.startActivityForResult(
                Intent(activity, GroupChatSearchActivity::class.java).putParcelableArrayListExtra(KEY_SELECTED, ArrayList(users)),
                REQUEST_CODE
            )
        }

        fun launchForResult(activity: Activity, chatRoomId: String): Observable<ActivityResultData> =
            ActivityResultStarter(activity).start(Intent(activity, GroupChatSearchActivity::class.java).putExtra(KEY_ROOM, chatRoomId))
    }

    private val messageApi: MessageApiClient by inject()
    /**
     * Null when started through startWithSelectedUsers, whose intent carries no room id; that null
     * sends confirm down the new-group path.
     */
    private val chatRoomId by lazy { intent.getStringExtra(KEY_ROOM) }
    /**
     * Built with the room id, which fetch passes on as an empty string when it is null; the first
     * list comes from the group recommendation call.
     */
    private val viewModel by viewModel<SearchViewModel> { parametersOf(SearchViewModel.SearchParams.Group(chatRoomId)) }
    /**
     * Checked users by id, shared by render, onRowClicked and confirm; the linked map keeps one
     * entry per id, in the order the users were checked, and confirm sends them in that order.
     */
    private val selected = linkedMapOf<String, UserDto>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = GroupChatSearchBinding.inflate(layoutInflater).also { setBinding(it) }
        setContentView(binding.root)
        // Users the caller had already picked start out checked; a user listed twice keeps only
        // its last copy.
        intent.getParcelableArrayListExtra<UserDto>(KEY_SELECTED)?.forEach { selected[it.id] = it }
        recommendAdapter = MultiTypeAdapter(layoutInflater, 1, arrayOf(GroupChatUserDelegate(::onRowClicked)))
        resultAdapter = MultiTypeAdapter(layoutInflater, 1, arrayOf(GroupChatUserDelegate(::onRowClicked)))
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.confirmButton.text = getLocalizedString("btn_confirm")
        binding.confirmButton.setOnClickListener { confirm() }
        binding.baseSearchContainer.bindView(viewModel)
        viewModel.searchState().observe(this) { binding.baseSearchContainer.renderState(it, viewModel) }
        // As on the invite screen: the found users in the recent list, the recommended ones in the list shown first.
        viewModel.recommendUsers().observe(this) { render() }
        viewModel.searchResults().observe(this) { render() }
        viewModel.initSearch()
        viewModel.loadRecommendations()
    }

    /**
     * Builds one row per recommended user, checked when its id is in selected. A null list gives
     * no rows, and items of any other type are dropped. Example: with a and b loaded and only a
     * selected, a shows checked and b unchecked.
     */
    private fun rows(users: List<Any>?) = users.orEmpty().filterIsInstance<GroupChatRecommendUser>().map {
        GroupUserItem(it.userDto, MemberActionState.WithCheckBox(it.userDto.id in selected), isMember = it.isMember)
    }

    private fun render() {
        recommendAdapter?.setItems(rows(viewModel.recommendUsers().value), false)
        resultAdapter?.setItems(rows(viewModel.searchResults().value), false)
    }

    private fun onRowClicked(action: GroupChatUserAction) {
        if (action !is GroupChatUserAction.WithSelect) return
        // remove returns null only when the id was not checked, so a first tap adds the user and a
        // second tap on the same row removes it.
        if (selected.remove(action.user.id) == null) selected[action.user.id] = action.user
        render()
    }

    private fun confirm() {
        val roomId = chatRoomId
        if (roomId == null) {
            // With no room, the picked users go back in pick order, under the same key the screen
            // reads its starting list from.
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(KEY_SELECTED, ArrayList(selected.values)))
            finish()
            return
        }
        // Sends only the ids. On failure the error is logged and the screen stays open with its
        // checks; on success the caller gets RESULT_OK with no data.
        messageApi.addUsersToGroup(roomId, selected.keys.toList())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Logger.e(it) }, onSuccess = { setResult(Activity.RESULT_OK); finish() })
            .addTo(disposables)
    }
}
