/*
 * Shows the recommended streamers passed in the intent as a grid, with every streamer selected at
 * first. The list flows from the intent extra into viewModel.setUsers, then back through the users
 * observer into adapter items. Each tap flips the streamer's id in selectedIds and rebuilds the
 * items from that set. Continue passes the selected ids to loadUsers, navigates with the stored
 * deeplink action and closes the screen. Callers must build the intent with createIntent so the
 * extra keys match the ones the readers use.
 */
package com.privolor.waveradio.signin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.items.MultiTypeAdapter
import app.analytics2.FirebaseEventLogger
import app.analytics2.StickyStreamerEvent
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.runOnApi35OrFallback
import app.login.DeeplinkNavigator
import app.login.UserListViewModel
import databinding.StickyStreamerListBinding
import app.util.ActionObserver
import app.util.getLocalizedString
import app.util.toArrayList
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.deeplink.DeeplinkAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class StickyStreamerListActivity : BaseRadioActivity() {

    companion object DeeplinkIntents {
        private fun getDeeplinkAction(intent: Intent): DeeplinkAction? {
            return intent.getParcelableExtra("DEEPLINK_ACTION")
        }

        private fun getRecommendList(intent: Intent): List<UserDto> {
            // A missing extra yields an empty list, so the grid then shows no streamers.
            return intent.getParcelableArrayListExtra("recommend_list") ?: emptyList()
        }

        fun createIntent(context: Context, deeplinkAction: DeeplinkAction?, recommendList: List<UserDto>): Intent {
            val intent = Intent(context, StickyStreamerListActivity::class.java)
            intent.putExtra("DEEPLINK_ACTION", deeplinkAction)
            // Stored as an ArrayList to match getParcelableArrayListExtra on the reading side.
            intent.putExtra("recommend_list", recommendList.toArrayList())
            return intent
        }
    }

    private val viewModel: UserListViewModel by viewModel()
    private val analytics: FirebaseEventLogger by inject()

    // Ids the user toggled off; every streamer not in this set is shown as selected.
    private val selectedIds = mutableSetOf<String>()

    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            layoutInflater,
            1,
            arrayOf(Item.UserItemDelegate(analytics) { id ->
                if (selectedIds.contains(id)) selectedIds.remove(id) else selectedIds.add(id)
                // This rebuilds from the adapter's current items, not from the view model.
                refreshItems()
            })
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = StickyStreamerListBinding.inflate(layoutInflater)
        setBinding(binding)
        setContentView(binding.root)
        runOnApi35OrFallback {
            binding.root.applyWindowInsetsListener()
        }

        binding.toolbar.setTitle(getLocalizedString("onboarding_stickystreamer_title"))

        viewModel.setUsers(getRecommendList(intent))

        binding.recyclerView.adapter = adapter
        // Streamer items take a single span, any other row takes three.
        (binding.recyclerView.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.items[position] is Item) 1 else 3
            }
        }
        // The list starts empty until the users observer delivers data.
        adapter.setItems(emptyList(), false)

        viewModel.users.observe(this, ActionObserver { users ->
            adapter.setItems(users.map { userDto -> Item(userDto, !selectedIds.contains(userDto.id)) }, false)
        })

        binding.continueButton.setOnClickListener { onContinueClicked(it) }
    }

    private fun onContinueClicked(view: View) {
        // For example, with three streamers and one toggled off, two ids are passed on.
        val selectedUsers = adapter.items.filterIsInstance<Item>().filter { it.isSelected }.map { it.userDto.id }
        viewModel.loadUsers(selectedUsers)

        val deeplinkAction = getDeeplinkAction(intent)
        DeeplinkNavigator(deeplinkAction, newUserDirect = true).navigate(this@StickyStreamerListActivity)
        // Finishing removes this screen from the back stack after navigation starts.
        finish()
    }

    override fun onResume() {
        super.onResume()
        // This is logged on every resume, including returns from the background, not just the
        // first display.
        analytics.logAnalyticEvent(StickyStreamerEvent())
    }

    private fun refreshItems() {
        val items = adapter.items.filterIsInstance<Item>()
        // For example, an item whose id is in selectedIds is copied with isSelected false. Every
        // other item is copied with true.
        adapter.setItems(items.map { it.copy(isSelected = !selectedIds.contains(it.userDto.id)) }, false)
    }
}
