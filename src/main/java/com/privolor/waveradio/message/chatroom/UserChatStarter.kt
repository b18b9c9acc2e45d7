/*
 * Continues the sign-in chain for a user. On RESULT_OK it starts the chat screen with the user
 * parcelled under the key ChatRoomActivity.user reads and no room id, so the view model gets a
 * null id. Otherwise it returns Observable.never().
 */
package com.privolor.waveradio.message.chatroom

import android.app.Activity
import android.content.Intent
import com.privolor.waveradio.dto.UserDto
import io.reactivex.Observable
import io.reactivex.ObservableSource
import activityresult.ActivityResultData
import activityresult.ActivityResultStarter

internal class UserChatStarter(
        private val activity: Activity,
        private val user: UserDto
    ) : (ActivityResultData) -> ObservableSource<out Any>
{
    override operator fun invoke(result: ActivityResultData): ObservableSource<out Any> =
        if (result.resultCode == Activity.RESULT_OK) {
            Intent(activity, ChatRoomActivity::class.java).apply {
                putExtra(
                    "bundle_key_user",
                    user
                )
            }.let { intent ->
                ActivityResultStarter(activity).start(intent)
            }
        } else {
            Observable.never()
        }
}
