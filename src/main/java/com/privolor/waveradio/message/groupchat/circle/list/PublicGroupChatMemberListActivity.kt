/*
 * Lists a circle's members. The circle comes in through the intent and is used to build the view
 * model, whose users and total count are observed into the adapter and the toolbar title.
 * Scrolling asks the view model for more through refresh, and a first refresh runs once the
 * observers are in place.
 */
package com.privolor.waveradio.message.groupchat.circle.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.MultiTypeAdapter
import app.bindingadapters.addPositionListener
import app.groupchat.CircleRoomInfoViewModel
import app.groupchat.UserInfoItem
import app.util.getFormattedString
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.dto.message.circle.CircleRoomDto
import com.privolor.waveradio.playlist.PlaylistActivity
import databinding.ToolbarListBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The members of a circle, page by page, its creator marked; a row opens that member's profile. */
class PublicGroupChatMemberListActivity : BaseRadioActivity() {
    companion object {
        private const val KEY_ROOM = "bundle_room_dto"
        private const val KEY_IS_MEMBER = "bundle_is_member"

        fun start(activity: Activity, room: CircleRoomDto, isMember: Boolean) {
            activity.startActivity(
                Intent(activity, PublicGroupChatMemberListActivity::class.java)
                    .putExtra(KEY_ROOM, room)
                    .putExtra(KEY_IS_MEMBER, isMember)
            )
        }
    }

    /**
     * Read lazily from the intent, so a launch without the circle extra throws on first use.
     */
    private val room by lazy { requireNotNull(intent.getParcelableExtra<CircleRoomDto>(KEY_ROOM)) }

    private val viewModel: CircleRoomInfoViewModel by viewModel { parametersOf(room) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ToolbarListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // The row builder gets the creator's id so it can mark that row. A tap opens the tapped
        // member's page through PlaylistActivity.
        val adapter = MultiTypeAdapter(layoutInflater, 1, arrayOf<ItemBuilder<*>>(UserInfoItem(room.creator?.id.orEmpty()) { PlaylistActivity.startWithId(this, it.id) }))
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addPositionListener { viewModel.refresh() }
        // For example, a total of 12 fills the template's placeholder with "12".
        viewModel.totalCount.observe(this) { binding.toolbar.title = getFormattedString("group_function_member_number", it.toString()) }
        viewModel.users.observe(this) { users ->
            adapter.updateItems(users, false)
            // The empty text is updated on every change, so it hides again as soon as a page
            // brings users.
            binding.emptyTextView.visibility = if (users.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.refresh()
    }
}
