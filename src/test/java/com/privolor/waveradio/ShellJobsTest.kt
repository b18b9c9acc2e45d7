/*
 * Checks the launch route and the sign-up flows by driving real activities under Robolectric. A
 * launch builds the launcher's splash, lets queued work finish and reads the next started intent.
 * Each check then either compares that intent's target class or builds the started screen and
 * reads its views or the server's recorded state. The server's recorded requests, accounts,
 * credentials and SMS requests are the evidence each check relies on.
 */
package com.privolor.waveradio

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.privolor.waveradio.maintain.AnnouncementActivity
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.signin.SmsLoginActivity
import com.privolor.waveradio.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.maintain
import server.shell

/** Jobs 1, 3 and 4: the launch's route and announcement, and signing up with a new account or a phone number. */
class ShellJobsTest : AppTest() {
    /**
     * A getter, so each use fetches the application context that Robolectric set up for the
     * current test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** Starts the launcher's splash (never shown) and returns the screen it starts next. */
    private fun launch(): Intent? {
        // Empties the application's queue of started intents, so an intent left by an earlier step
        // in the same test is never mistaken for the splash's next screen.
        shadowOf(app).clearNextStartedActivities()
        // The lifecycle stops at resume and never calls visible(), so the splash is never drawn.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
            .create().start().postCreate(null).resume().get()
        // Lets the splash's background work, such as its announcement request, finish before its
        // next screen is read.
        settle()
        // The next screen may be started through the splash itself or through the application
        // context, so the activity's queue is checked first and then the application's.
        return shadowOf(splash).nextStartedActivity ?: shadowOf(app).nextStartedActivity
    }

    /**
     * Null-safe, so a missing intent or component gives null and fails the assertEquals instead of
     * throwing.
     */
    private fun Intent?.screen() = this?.component?.className

    @Test
    fun job1_launchSignedOutOpensSignIn() {
        // Without a signIn() call, the launch leads to the sign-in screen.
        assertEquals(SignInActivity::class.java.name, launch().screen())
        // The launch also asks the server for the announcement, even though none is set here.
        assertTrue(server.received.any { it.path == "/announcement" })
    }

    @Test
    fun job1_launchSignedInOpensMain() {
        signIn()
        // Same launch as the signed-out case; only the earlier signIn() makes the route end at
        // MainActivity.
        assertEquals(MainActivity::class.java.name, launch().screen())
    }

    @Test
    fun job1_maintenanceShowsAnnouncement() {
        // Epoch seconds. The window opens a minute ago and closes in an hour, so the launch falls
        // inside it; with now = 1000 that gives 940 to 4600.
        val now = System.currentTimeMillis() / 1000
        server.maintain.announcement = mapOf("startTime" to now - 60, "endTime" to now + 3600, "title" to "Down for work", "description" to "Back soon")
        val intent = launch()
        assertEquals(AnnouncementActivity::class.java.name, intent.screen())
        // The splash's own intent opens the announcement screen, whose subtitle view carries the
        // announcement's title.
        val screen = Robolectric.buildActivity(AnnouncementActivity::class.java, intent).setup().get()
        assertEquals("Down for work", screen.findViewById<TextView>(R.id.subtitle_text).text.toString())
    }

    @Test
    fun job4_newAccountSignUpReachesMain() {
        val screen = Robolectric.buildActivity(SignInActivity::class.java, SignInActivity.createIntent(app, SignInActivity.TYPE_LAUNCH)).setup().get()
        // This button makes a new account; settle lets its server round trip finish before the
        // profile form is used.
        screen.findViewById<TextView>(R.id.btn_fb).performClick()
        settle()
        completeProfile(screen, "Alice")
        // single() fails unless the sign-up created exactly one account on the server.
        assertEquals("Alice", server.shell.accounts.values.single()["name"])
        assertEquals(MainActivity::class.java.name, (shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity).screen())
    }

    @Test
    fun job3_phoneSignUpReachesMain() {
        val screen = Robolectric.buildActivity(SignInActivity::class.java, SignInActivity.createIntent(app, SignInActivity.TYPE_LAUNCH)).setup().get()
        screen.findViewById<TextView>(R.id.btn_phone).performClick()
        // The phone button starts the SMS screen for a result; its intent is kept so the result
        // can be handed back later.
        val smsIntent = shadowOf(screen).nextStartedActivityForResult.intent
        val sms = Robolectric.buildActivity(SmsLoginActivity::class.java, smsIntent).setup().get()
        sms.findViewById<EditText>(R.id.input_field).setText("912345678")
        // The negative button asks for the code; after settle, the server has recorded exactly one
        // SMS request.
        sms.findViewById<TextView>(R.id.negative_button).performClick()
        settle()
        // The code typed is the second element of that recorded request.
        sms.findViewById<EditText>(R.id.second_input_field).setText(server.shell.smsRequests.values.single().second)
        sms.findViewById<TextView>(R.id.positive_button).performClick()
        settle()
        // A correct code makes the SMS screen finish itself.
        assertTrue(sms.isFinishing)
        // Robolectric does not deliver results between activities, so the SMS screen's result
        // intent is passed back to the sign-in screen with RESULT_OK.
        shadowOf(screen).receiveResult(smsIntent, Activity.RESULT_OK, shadowOf(sms).resultIntent)
        settle()
        completeProfile(screen, "Bob")
        // A phone sign-up stores exactly one credential, and its key starts with "phone:".
        assertTrue(server.shell.credentials.keys.single().startsWith("phone:"))
        assertEquals("Bob", server.shell.accounts.values.single()["name"])
        assertEquals(MainActivity::class.java.name, (shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity).screen())
    }
}
