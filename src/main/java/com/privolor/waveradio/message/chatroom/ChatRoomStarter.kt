/*
 * Continues the sign-in chain for a room object. On RESULT_OK it starts the chat screen for the
 * room's id; otherwise the chain gets Observable.never() and emits nothing.
 */
package com.privolor.waveradio.message.chatroom

import android.app.Activity
import android.content.Intent
import com.privolor.waveradio.dto.message.ChatRoomDto
import io.reactivex.Observable
import io.reactivex.ObservableSource
import activityresult.ActivityResultData
import activityresult.ActivityResultStarter

internal class ChatRoomStarter(
        private val activity: Activity,
        private val chatRoomDto: ChatRoomDto
    ) : (ActivityResultData) -> ObservableSource<out ActivityResultData>
{
    override operator fun invoke(result: ActivityResultData): ObservableSource<out ActivityResultData> =
        if (result.resultCode == Activity.RESULT_OK) {
            Intent(activity, ChatRoomActivity::class.java).apply {
                // This key must match the one intentOf writes and chatRoomId reads, or the screen
                // gets a null room id.
                putExtra(
                    "bundle_key_chat_room_id",
                    chatRoomDto.id
                )
            }.let {
                ActivityResultStarter(activity).start(it)
            }
        }
        else {
            Observable.never()
        }
}
