package com.privolor.waveradio.maintab

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import app.ui.toolbar.ToolbarRole
import com.privolor.waveradio.maintab.setting.SettingActivity
import com.privolor.waveradio.maintab.setting.liveroom_hotkey.LiveRoomHotKeySettingActivity
import com.privolor.waveradio.testing.AppTest
import com.privolor.waveradio.util.PreferenceStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** J33: the live-room hot-key messages (a Compose list): a listener's default message is edited and kept. A tall screen
 *  lays out every row of My page and the settings. */
@Config(qualifiers = "w400dp-h3000dp")
class HomeHotKeyJobTest : AppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun frames() = settleWith(15, 100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /** Opens the listener's hot-key editor (My page, settings, the listener's hot-key row), selects the first message,
     *  writes [text] in it and taps the save icon. */
    private fun editFirstMessage(text: String) {
        signIn()
        val my = openMyPage()
        tapText(my.window.decorView, "settings_title")
        val settings = opened(my, SettingActivity::class.java)
        tapText(settings.window.decorView, "msgbtn_setting_btn_listener")
        opened(settings, LiveRoomHotKeySettingActivity::class.java)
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
