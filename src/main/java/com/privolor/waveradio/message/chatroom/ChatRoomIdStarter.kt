/*
 * Continues the sign-in chain for a room id. On RESULT_OK it starts the chat screen through
 * intentOf; otherwise it returns Observable.never(), so after a cancelled sign-in the chain never
 * emits or completes.
 */
package com.privolor.waveradio.message.chatroom

import android.app.Activity
import io.reactivex.Observable
import io.reactivex.ObservableSource
import activityresult.ActivityResultData
import activityresult.ActivityResultStarter

internal class ChatRoomIdStarter(
        private val activity: Activity,
        private val chatRoomId: String
    ) : (ActivityResultData) -> ObservableSource<out ActivityResultData>
{
    override operator fun invoke(result: ActivityResultData): ObservableSource<out ActivityResultData> =
        if (result.resultCode == Activity.RESULT_OK) {
            ChatRoomActivity.intentOf(
                context = activity,
                chatRoomId = chatRoomId
            ).let {
                ActivityResultStarter(activity).start(it)
            }
        }
        else {
            Observable.never()
        }
}
