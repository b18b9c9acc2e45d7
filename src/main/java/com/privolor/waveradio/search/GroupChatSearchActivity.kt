package com.privolor.waveradio.search

import activityresult.ActivityResultData
import activityresult.ActivityResultStarter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.widget.doAfterTextChanged
import app.adapter.items.ItemBuilder
import app.adapter.items.MultiTypeAdapter
import app.groupchat2.GroupChatUserAction
import app.groupchat2.GroupChatUserDelegate
import app.groupchat2.GroupUserItem
import app.groupchat2.MemberActionState
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.api.message.GroupChatRecommendUser
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.util.data.Page
import databinding.GroupChatSearchBinding
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import org.koin.android.ext.android.inject

/**
 * Picks users for a group chat: the recommended ones, or those whose name matches the query; a tap
 * checks or unchecks a row. For a new group the checked users go back to the caller; for a room, they
 * are added to it.
 */
class GroupChatSearchActivity : BaseRadioActivity() {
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
    private val chatRoomId by lazy { intent.getStringExtra(KEY_ROOM) }
    private val selected = linkedMapOf<String, UserDto>()
    private var shown: List<GroupChatRecommendUser> = emptyList()
    private lateinit var adapter: MultiTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = GroupChatSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        intent.getParcelableArrayListExtra<UserDto>(KEY_SELECTED)?.forEach { selected[it.id] = it }
        binding.toolbar.setNavigationOnClickListener { finish() }
        adapter = MultiTypeAdapter(layoutInflater, 1, arrayOf<ItemBuilder<*>>(GroupChatUserDelegate(::onRowClicked)))
        binding.recyclerView.adapter = adapter
        binding.queryEditText.doAfterTextChanged { load(it?.toString().orEmpty()) }
        binding.confirmButton.setOnClickListener { confirm() }
        load("")
    }

    private fun load(query: String) {
        val roomId = chatRoomId.orEmpty()
        val page: Single<Page<GroupChatRecommendUser>> =
            if (query.isBlank()) messageApi.getGroupChatRecommendUsers(roomId, Page.empty<UserDto>())
            else messageApi.searchGroupChatUsers(roomId, Page.empty(), query)
        page.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Logger.e(it) }, onSuccess = { shown = it.data; render() })
            .addTo(disposables)
    }

    private fun render() {
        adapter.setItems(shown.map {
            GroupUserItem(it.userDto, MemberActionState.WithCheckBox(it.userDto.id in selected), isMember = it.isMember)
        }, false)
    }

    private fun onRowClicked(action: GroupChatUserAction) {
        if (action !is GroupChatUserAction.WithSelect) return
        if (selected.remove(action.user.id) == null) selected[action.user.id] = action.user
        render()
    }

    private fun confirm() {
        val roomId = chatRoomId
        if (roomId == null) {
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(KEY_SELECTED, ArrayList(selected.values)))
            finish()
            return
        }
        messageApi.addUsersToGroup(roomId, selected.keys.toList())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Logger.e(it) }, onSuccess = { setResult(Activity.RESULT_OK); finish() })
            .addTo(disposables)
    }
}
