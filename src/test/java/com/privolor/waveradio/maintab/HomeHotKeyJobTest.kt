package com.privolor.waveradio.maintab

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import app.ui.toolbar.ToolbarRole
import com.privolor.waveradio.maintab.setting.liveroom_hotkey.LiveRoomHotKeySettingActivity
import com.privolor.waveradio.testing.AppTest
import com.privolor.waveradio.util.PreferenceStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J33: the live-room hot-key messages (a Compose list): a listener's default message is edited and kept. */
class HomeHotKeyJobTest : AppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun frames() = settleWith(15, 100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /** Opens the listener's hot-key editor, selects the first message, writes [text] in it and taps the save icon. */
    private fun editFirstMessage(text: String) {
        signIn()
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        Robolectric.buildActivity(LiveRoomHotKeySettingActivity::class.java,
            LiveRoomHotKeySettingActivity.createIntent(context, isStreamer = false)).setup()
        frames()
        val first = "msgbtn_settingpage_content_default_i_listener"
        // The row's title field lies over its message here, so the taps go to the rows' own click actions.
        compose.onNode(hasText(first) and hasClickAction(), useUnmergedTree = true).performSemanticsAction(SemanticsActions.OnClick)
        frames()
        compose.onNode(hasText(first) and hasSetTextAction(), useUnmergedTree = true).performTextReplacement(text)
        frames()
        compose.onAllNodes(hasClickAction() and hasSetTextAction().not() and hasText("", substring = true).not())[0]
            .performSemanticsAction(SemanticsActions.OnClick)
        frames()
    }

    @Test
    fun job33_hotKeyMessageEditedAndKept() {
        editFirstMessage("Hello all")
        val kept = GlobalContext.get().get<PreferenceStorage>().getHotkeyItems(ToolbarRole.Viewer).values.single()
        assertEquals("Hello all", kept[0]?.content)
    }

    /** J33's rule: a blank message is not saved. */
    @Test
    fun job33_blankHotKeyMessageNotSaved() {
        editFirstMessage("   ")
        assertTrue(GlobalContext.get().get<PreferenceStorage>().getHotkeyItems(ToolbarRole.Viewer).isEmpty())
    }
}
