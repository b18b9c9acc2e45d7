/*
 * Each test drives a profile screen under Robolectric: it signs in, opens the profile of user
 * "me", opens the more-button's dialog menu, clicks an item by position, and then checks what the
 * test server received and which toast appeared last. pickOption keeps the activity controller in
 * a field so that closeProfile can tear the screen down after every test. The settle calls between
 * steps let posted work and server replies finish before the next step reads state.
 */
package com.privolor.waveradio.live

import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.testing.AppTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowToast
import server.posts

/** A user's profile page: its menu reports or blocks the user (the options Report, Report content, Block). */
class ProfileMenuJobTest : AppTest() {
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Stays null until pickOption builds the screen, so the safe calls in closeProfile skip
     * teardown when a test fails earlier.
     */
    private var controller: ActivityController<PlaylistActivity>? = null

    @After
    fun closeProfile() {
        controller?.pause()?.stop()?.destroy()
        // Flushes work posted during destroy so that it cannot run into the next test.
        settle()
    }

    /** Opens user "me"'s profile signed in as another user, and picks the menu's option at [index]. */
    private fun pickOption(index: Int): PlaylistActivity {
        signIn()
        val profile = Robolectric.buildActivity(PlaylistActivity::class.java, PlaylistActivity.createIntent(context, "me")).setup()
            .also { controller = it }.get()
        settle()
        profile.findViewById<View>(R.id.more_btn).performClick()
        settle()
        // The menu is read as the most recently shown dialog; the cast throws if that dialog is
        // not an AlertDialog.
        val menu = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // performItemClick needs a row view, so the adapter builds one for the position, and the
        // index also serves as the item id.
        menu.performItemClick(menu.adapter.getView(index, null, menu), index, index.toLong())
        settle()
        return profile
    }

    @Test
    fun blockFromProfile() {
        val profile = pickOption(2)
        val block = server.received.indexOfFirst { it.method == "POST" && it.path == "/api/v1/users/me/block" }
        assertTrue(block >= 0)
        // drop(block) keeps only the requests from the block POST onward, so the blocking list
        // must be fetched after the block, not before it.
        assertTrue(server.received.drop(block).any { it.method == "GET" && it.path == "/api/v1/me/blocking" })
        assertEquals(profile.getLocalizedString("toast_blocked"), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun reportFromProfile() {
        val profile = pickOption(0)
        // single() fails unless exactly one report was posted.
        assertEquals("me", server.posts.reports.single()["reported_user_id"])
        assertEquals(profile.getLocalizedString("toast_reported"), ShadowToast.getTextOfLatestToast())
    }
}
