/*
 * Renders a white, rounded hint banner with an icon, a message and a tappable turn-on label. The
 * banner shows only while the status stream from the given Subjects has emitted false. The stream
 * is collected as Compose state that starts at true, so nothing appears until a false value
 * arrives, and the banner disappears again on the next true. Both texts are looked up through
 * localize with fixed keys. A tap on the label calls onClicked and does nothing else here.
 */
package notify.personal.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.ui.common.CornerShapes
import app.ui.common.clickWithRipple
import app.ui.common.localize
import com.privolor.waveradio.R

@Composable
fun PersonalNotifyHintCompose(
    modifier: Modifier = Modifier,
    subjectManager: PersonalNotificationSettingFragment.Subjects,
    onClicked: () -> Unit
) {
    CompositionLocalProvider {
        val popupHint = localize("popup_hint_turnonnotice")
        val btnTurnOn = localize("btn_turnon")
        // The subscription is tied to this composition: it starts when the hint enters composition
        // and is disposed when it leaves.
        val isExist = subjectManager.statusSubject.subscribeAsState(initial = true)

        if (isExist.value.not()) {
            Box(
                modifier = modifier
                    .padding(horizontal = 16.dp)
                    .background(Color.White, CornerShapes.small),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = modifier.padding(horizontal = 20.dp, vertical = 18.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.fg_attention),
                        contentDescription = "hint"
                    )
                    // Weight 1 gives the message all remaining row width, so the turn-on label is
                    // pushed to the row's end.
                    Text(
                        text = popupHint,
                        modifier = modifier
                            .weight(1.0f)
                            .padding(horizontal = 10.dp)
                    )

                    // Only this label is clickable, with a ripple; taps on the icon and the
                    // message are ignored.
                    Text(
                        text = btnTurnOn,
                        modifier = modifier.clickWithRipple(onClick = onClicked),
                        color = Color(ContextCompat.getColor(LocalContext.current, R.color.red_f2)),
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}
