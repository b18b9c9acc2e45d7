/*
 * Checks that a private chat room screen shows the messages the chat server holds from both people
 * in the room. The test signs up through the sign-in view model and makes the new account the chat
 * server's current user. It then seeds a second user, a two-member room and one message from each
 * side, and opens ChatRoomActivity on that room. Last, it collects every shown text from the
 * window.
 */
package com.privolor.waveradio.message

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.privolor.waveradio.message.chatroom.ChatRoomActivity
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.signin.SignInViewModel
import com.privolor.waveradio.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.chat
import server.shell
import java.time.Duration
import com.privolor.waveradio.testing.texts

/** The chat rows (data-binding items) of a private room show the messages the server holds. */
class ChatRowsTest : AppTest() {
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Uses the clocked variant so that delayed posts also run before texts are read.
     */
    private fun settle() = settleClocked()

    private fun shown(activity: Activity) = texts(activity.window.decorView)

    /** Signs up as "Me" through the app and makes that account the chat server's user. */
    private fun signedIn(): String {
        val signUp = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val model = signUp.getViewModel<SignInViewModel> { parametersOf(0, signUp) }
        model.requestAccountSignIn().also { settle() }
        model.register("Me", null, 1, null).also { settle() }
        // The server is reset before each test, so sign-up must leave exactly one account, or
        // single() fails.
        val me = server.shell.accounts.values.single()
        // meId is set first because the users entry on the next line is keyed by it.
        server.chat.meId = me["id"] as String
        server.chat.users[server.chat.meId] = me
        return server.chat.meId
    }

    @Test
    fun privateRoomShowsMessagesFromBothSides() {
        val me = signedIn()
        server.chat.apply {
            user("u1", "Alice"); room("r1", listOf(me, "u1"))
            message("r1", "u1", "hello from Alice"); message("r1", me, "hi from me")
        }
        // The intent names "r1", the room seeded above, so the screen loads that room's two
        // messages.
        val screen = Robolectric.buildActivity(ChatRoomActivity::class.java, ChatRoomActivity.intentOf(context, "r1")).setup().get()
        settle()
        val shown = shown(screen)
        val calls = server.received.map { "${it.method} ${it.path}" }
        // Matches by substring, since a row's text may hold more than the message. The failure
        // text carries the shown texts and the server's calls.
        assertTrue("$shown $calls", shown.any { "hello from Alice" in it } && shown.any { "hi from me" in it })
    }
}
