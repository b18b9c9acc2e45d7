/*
 * Holds the state of the personal notification setting screen: a toolbar title string and three
 * options for the Status values Enable, Disable and Custom. Each option pairs a status with a
 * title string and a checkbox drawable. By default no option is selected, yet the Custom entry
 * carries the filled red check drawable while the other two carry the empty one.
 */
package notify.personal.ui

import androidx.annotation.DrawableRes
import com.privolor.waveradio.dto.api.user.PersonalNotifyDto
import com.privolor.waveradio.R

/**
 * 맞춤 알림 설정 state
 */
data class PersonalNotifyMainState(
    val toolbarTitle: String = "followingset_main_text_title",
    val items: List<PersonalNotifyItem> = listOf(
        PersonalNotifyItem(
            status = PersonalNotifyDto.Status.Enable,
            titleKey = "followingset_main_text_allpn",
            drawableRes = R.drawable.ic_check_empty,
            selected = false
        ),
        PersonalNotifyItem(
            status = PersonalNotifyDto.Status.Disable,
            titleKey = "followingset_main_text_nopn",
            drawableRes = R.drawable.ic_check_empty,
            selected = false
        ),
        PersonalNotifyItem(
            status = PersonalNotifyDto.Status.Custom,
            titleKey = "followingset_main_text_customizepn",
            drawableRes = R.drawable.ic_check_full_red,
            selected = false
        )
    )
) {
    data class PersonalNotifyItem(
        val status: PersonalNotifyDto.Status,
        val titleKey: String,
        @DrawableRes val drawableRes : Int,
        val selected: Boolean = false
    )

}
