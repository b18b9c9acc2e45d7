/*
 * Hosts the group chat settings screen. Callers start it through the companion helpers, passing a
 * chat room in an intent extra, and get the launch result as an Rx stream observed on the main
 * thread. On creation it inflates a fragment container, reads the room back from the same extra,
 * hands it to the view model and then shows the settings fragment. If the room is missing, it logs
 * and shows nothing.
 */
package com.privolor.waveradio.message.groupchat.setting

import activityresult.ActivityResultStarter
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.runOnApi35OrFallback as runWhenReady
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import com.privolor.waveradio.ImagePickerFragment
import com.privolor.waveradio.dto.message.ChatRoomDto
import logging.Logger
import app.ui.binding.FragmentContainerBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.chat.FragmentHost
import app.groupchat2.ChatRoomViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

@StabilityInferred(parameters = 0)
class GroupChatSettingActivity :
    ImagePickerFragment(),
    FragmentHost {

    companion object {
        fun openSettings(
            activity: AppCompatActivity,
            chatRoomDto: ChatRoomDto?,
        ) = ActivityResultStarter(activity)
            .startForResult(
                Intent(activity, GroupChatSettingActivity::class.java).apply {
                    // The key must match the one read in getChatRoomDto. A null room is still
                    // written and leads to the logging branch in onCreate.
                    putExtra(
                        "chat_room_dto",
                        chatRoomDto,
                    )
                },
            )
            .observeOn(AndroidSchedulers.mainThread())

        /**
         * Bridges the stream from openSettings into an RxJava 3 Observable through a Flowable that
         * buffers rather than drops items.
         */
        fun open(activity: AppCompatActivity, chatRoomDto: ChatRoomDto?) =
            io.reactivex.rxjava3.core.Observable.fromPublisher(openSettings(activity, chatRoomDto).toFlowable(io.reactivex.BackpressureStrategy.BUFFER))

        fun getChatRoomDto(intent: Intent): ChatRoomDto? =
            intent.getParcelableExtra<ChatRoomDto>("chat_room_dto")
    }

    private val viewModel by viewModel<ChatRoomViewModel>()

    override val fragmentStack = java.util.Stack<app.BaseFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FragmentContainerBinding.inflate(layoutInflater)
            .apply {
                setContentView(root)
                runWhenReady {
                    root.applyWindowInsetsListener()
                }
                val chatRoomDto = getChatRoomDto(intent)
                if (chatRoomDto != null) {
                    // The view model already holds the room when the settings fragment is created.
                    viewModel.setChatRoom(chatRoomDto)
                    replaceFragment(GroupChatSettingFragment.create())
                } else {
                    Logger.log("parse chatRoom null")
                }
            }
    }
}
