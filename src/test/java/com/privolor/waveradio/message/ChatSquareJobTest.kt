/*
 * Drives the public chat square screen against the local chat server: shown messages, long-press
 * copy, sending while free messages last, and the charge path once they run out. Each test signs
 * up first and copies the account into the chat server as its user. openSquare then starts
 * ChatSquareActivity through a throwaway host activity, so the screen gets a real intent carrying
 * a ChatSquareDto with the given quota. send types into the ChatInputView, moves the clock on and
 * taps send, and the tests check the server's message list, its quota and the input hint.
 */
package com.privolor.waveradio.message

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.message.MessengerDto
import com.privolor.waveradio.dto.message.chatsquare.ChatSquareDto
import com.privolor.waveradio.dto.message.chatsquare.ChatSquareRoomDto
import com.privolor.waveradio.message.chatroom.ChatInputView
import com.privolor.waveradio.message.chatsquare.ChatSquareActivity
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.signin.SignInViewModel
import com.privolor.waveradio.testing.AppTest
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import server.chat
import server.shell
import java.time.Duration
import java.util.Date
import com.privolor.waveradio.testing.texts
import com.privolor.waveradio.testing.views

/** J43: the chat square, a public chat with a few free messages, and its rules. */
class ChatSquareJobTest : AppTest() {
    /**
     * Each call is rendered as "METHOD path", the form the assertions and failure messages use.
     */
    private fun calls() = server.received.map { "${it.method} ${it.path}" }

    /** Signs up through the app and makes that account the chat server's user. */
    private fun signedIn() {
        val signUp = Robolectric.buildActivity(SignInActivity::class.java).setup()
        val model = signUp.get().getViewModel<SignInViewModel> { parametersOf(0, signUp.get()) }
        model.requestAccountSignIn().also { settle() }
        model.register("Me", null, 1, null).also { settle() }
        val me = server.shell.accounts.values.single()
        server.chat.meId = me["id"] as String
        server.chat.users[server.chat.meId] = me
        // The sign-up screen is torn down so that it does not stay alive next to the square
        // screen.
        signUp.pause().stop().destroy()
    }

    /** Opens square "sq1" with [quota] free messages, the way an Activity would start it. */
    private fun openSquare(quota: Int): ActivityController<ChatSquareActivity> {
        val square = ChatSquareDto(ChatSquareRoomDto("sq1", "Square", Date(0), MessengerDto(2)), quota)
        // The square is started through a host activity's startActivity, so the intent with its
        // extra is recorded by Robolectric. It is then replayed into the real screen, and the host
        // is closed.
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        host.get().startActivity(Intent(host.get(), ChatSquareActivity::class.java).putExtra("bundle_key_chat_square", square))
        val started = shadowOf(host.get()).nextStartedActivity
        host.pause().stop().destroy()
        // Settles with the clock moving, so the square's loads and its list layout finish before
        // the test reads the screen.
        return Robolectric.buildActivity(ChatSquareActivity::class.java, started).setup().also { settleClocked() }
    }

    private fun send(screen: Activity, text: String) {
        val input = screen.findViewById<ChatInputView>(R.id.chatInputView)
        input.findViewById<EditText>(R.id.input).setText(text)
        // Moves the system clock two seconds on before each tap, so taps in a row are at least two
        // seconds apart on the clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        input.findViewById<View>(R.id.sendButton).performClick()
        settleClocked()
    }

    private fun hint(screen: Activity) =
        screen.findViewById<ChatInputView>(R.id.chatInputView).findViewById<EditText>(R.id.input).hint.toString()

    @Test
    fun squareShowsMessagesAndSendsWhileFree() {
        signedIn()
        // The server's quota (2) matches the quota handed to openSquare, so the hint and the
        // server agree from the start.
        server.chat.apply { user("u1", "Alice"); squareQuota["sq1"] = 2; message("sq1", "u1", "welcome to the square") }
        val controller = openSquare(2)
        val screen = controller.get()
        assertTrue(texts(screen.window.decorView).toString(), "welcome to the square" in texts(screen.window.decorView))
        // The hint is derived from the quota of 2 passed in.
        assertEquals("2 free messages left", hint(screen))
        // A long press on a message copies it.
        var row: View? = views(screen.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == "welcome to the square" }
        // Climbs from the text view through its parents until one handles the long press
        // (performLongClick returns true), or the chain runs out.
        while (row != null && !row.performLongClick()) row = row.parent as? View
        assertEquals("welcome to the square", screen.getSystemService(ClipboardManager::class.java).text.toString())

        // Two sends use up both free messages: the server's quota goes from 2 to 0 and the hint
        // follows.
        send(screen, "hello all")
        send(screen, "second one")
        assertEquals(calls().toString(), listOf("welcome to the square", "hello all", "second one"),
            server.chat.messages.getValue("sq1").map { it["content"] })
        assertEquals(0, server.chat.squareQuota["sq1"])
        assertEquals("0 free messages left", hint(screen))
        assertTrue(texts(screen.window.decorView).toString(), "second one" in texts(screen.window.decorView))
        // The screen is destroyed so it does not outlive the test.
        controller.pause().stop().destroy()
    }

    @Test
    fun noFreeMessageLeftNeedsChargeThenPoints() {
        signedIn()
        // Zero quota and an empty list, so any message the server kept would show up here.
        server.chat.apply { squareQuota["sq1"] = 0; messages["sq1"] = mutableListOf() }
        val controller = openSquare(0)
        val screen = controller.get()
        send(screen, "anyone?")
        // Sending with no free messages opens exactly one charge dialog, and no square POST has
        // gone out yet.
        val charge = screen.supportFragmentManager.fragments.filterIsInstance<GeneralAnnouncementDialogFragment>().single()
        assertTrue(calls().toString(), calls().none { it.startsWith("POST /api/v1/chat/squares") })

        // Agreeing to pay points lets the message go; the server refuses it (no points), and the points products are offered.
        charge.requireView().findViewById<View>(R.id.okButton).performClick()
        settleClocked()
        send(screen, "anyone?")
        // After agreeing, the same send now reaches the server's message route.
        assertTrue(calls().toString(), "POST /api/v1/chat/squares/sq1/messages" in calls())
        assertTrue(server.chat.messages.getValue("sq1").isEmpty())
        assertTrue(calls().toString(), calls().any { it.startsWith("GET /api/v1/pay/merchandises") })
        controller.pause().stop().destroy()
    }

    @Test
    fun unknownSquareClosesTheScreen() {
        // Nothing seeds "sq1" after the reset, so the server does not know the square, and the
        // screen closes itself.
        signedIn()
        val controller = openSquare(3)
        assertTrue(calls().toString(), controller.get().isFinishing)
        controller.pause().stop().destroy()
    }
}
