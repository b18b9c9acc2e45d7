/*
 * Shows the user's pending chat invitations, where each one can be accepted, rejected or opened as
 * a profile, and keeps that list current. ChatRoomListViewModel loads pages from MessageApiClient
 * and pushes list states that the adapter renders. The accept and reject actions, and the server's
 * streams of accepted and rejected room ids, all go through updateList to drop an item by its id.
 * Every subscription is added to disposables.
 */
package com.privolor.waveradio.message.chatroomlist

import app.adapter.items.MultiTypeAdapter
import app.analytics2.FirebaseEventLogger
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.TaskStackBuilder
import app.bindingadapters.addPositionListener
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.runOnApi35OrFallback
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.SplashActivity
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.maintab.meet.MeetInfoActivity
import com.privolor.waveradio.message.chatroom.ChatInvitationEvent
import databinding.ToolbarListBinding
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import meet.WaveMeetAction12Event
import app.accountlogin.MainTab
import org.koin.android.ext.android.inject
import app.util.getLocalizedString

class ChatInvitationsActivity : BaseRadioActivity() {

    /**
     * Used here only to log ChatInvitationEvent once in onCreate.
     */
    private val chatViewModel by inject<FirebaseEventLogger>()
    /**
     * Used here only to log WaveMeetAction12Event after an accept succeeds.
     */
    private val roomViewModel by inject<FirebaseEventLogger>()
    private val messageApi by inject<MessageApiClient>()

    /**
     * The item is removed only in onSuccess, so an invitation stays in the list until the server
     * confirms the accept or reject; Profile just opens MeetInfoActivity for that item.
     */
    private val invitationAdapter by lazy {
        MultiTypeAdapter(layoutInflater, 1,
            FollowViewHolderEvent { event ->
                when (event) {
                    is ActionButton.Event.Accept -> messageApi.acceptChatInvitation(event.item.id).subscribeBy(
                        onSuccess = {
                            roomViewModel.logAnalyticEvent(WaveMeetAction12Event)
                            chatRoomListViewModel.updateList { list -> list.filter { it.id != event.item.id } }
                        }
                    ).addTo(disposables)

                    is ActionButton.Event.Reject -> messageApi.rejectChatInvitation(event.item.id).subscribeBy(
                        onSuccess = {
                            chatRoomListViewModel.updateList { list -> list.filter { it.id != event.item.id } }
                        }
                    ).addTo(disposables)

                    is ActionButton.Event.Profile -> startActivity(MeetInfoActivity.createIntent(this, event.item))
                }
            }
        )
    }

    /**
     * Created lazily on first use, which may happen inside an adapter callback or in onCreate,
     * whichever runs first.
     */
    private val chatRoomListViewModel by lazy { ChatRoomListViewModel(messageApi) }

    companion object Launcher {
        fun start(context: Context) {
            // Reuse the running activity when one is still alive; otherwise rebuild the back stack through MainActivity.
            val activity = (context.applicationContext as WaveApplication).topActivity?.get()
            // A destroyed activity cannot start another one, so that case falls through to the
            // rebuilt stack.
            if (activity is BaseRadioActivity && !activity.isDestroyed) {
                SplashActivity.finishSplash(activity)
                activity.startActivity(Intent(context, ChatInvitationsActivity::class.java))
                return
            }
            val chatTabIntent =
                MainActivity.createTabIntent(context, MainTab.CHAT, false)

            // The stack is MainActivity's declared parents, then MainActivity on the chat tab,
            // then this screen, so Back from the invitations lands on the chat tab.
            TaskStackBuilder.create(context).apply {
                addParentStack(MainActivity::class.java)
                addNextIntent(chatTabIntent)
                addNextIntent(Intent(context, ChatInvitationsActivity::class.java))
            }.startActivities()
        }
    }

    /**
     * The View parameter lets this function be passed by reference as the toolbar's navigation
     * click listener.
     */
    private fun onNavigationClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ToolbarListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        runOnApi35OrFallback { binding.root.applyWindowInsetsListener() }
        chatViewModel.logAnalyticEvent(ChatInvitationEvent)
        binding.recyclerView.adapter = invitationAdapter

        binding.toolbar.apply {
            title = getLocalizedString("meet_friend_list")
            setNavigationOnClickListener(::onNavigationClick)
        }
        // Requests the first page at once, because the position listener only calls loadMore as
        // the list is scrolled.
        chatRoomListViewModel.loadMore()
        binding.recyclerView.addPositionListener { chatRoomListViewModel.loadMore() }
        // The empty text is shown only when there are no items and no further page, so it stays
        // hidden while the first page is still loading.
        chatRoomListViewModel.data.subscribeBy(onNext = { state ->
            invitationAdapter.updateItems(state.data, state.hasNext)
            binding.emptyTextView.visibility = if (state.data.isEmpty() && !state.hasNext) View.VISIBLE else View.GONE
        }).addTo(disposables)
        // Both streams mean the same thing for this screen, that the room is no longer pending, so
        // merging them removes the id either way; an id already removed leaves the list unchanged.
        Observable.merge(messageApi.getAcceptedChatRoomIds(), messageApi.getRejectedChatRoomIds())
            .subscribeBy(onNext = { chatRoomId ->
                chatRoomListViewModel.updateList { list -> list.filter { it.id != chatRoomId } }
            }).addTo(disposables)
    }
}
