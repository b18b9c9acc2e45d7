package notify.personal.ui

import androidx.annotation.DrawableRes
import com.privolor.waveradio.dto.api.user.PersonalNotifyDto
import com.privolor.waveradio.R

/**
 * 맞춤 알림 설정 state
 */
data class Main(
    val toolbarI18n: String = "followingset_main_text_title",
    val items: List<Item> = listOf(
        Item(
            id = PersonalNotifyDto.Status.Enable,
            titleI18n = "followingset_main_text_allpn",
            drawableRes = R.drawable.ic_check_empty,
            selected = false
        ),
        Item(
            id = PersonalNotifyDto.Status.Disable,
            titleI18n = "followingset_main_text_nopn",
            drawableRes = R.drawable.ic_check_empty,
            selected = false
        ),
        Item(
            id = PersonalNotifyDto.Status.Custom,
            titleI18n = "followingset_main_text_customizepn",
            drawableRes = R.drawable.ic_check_full_red,
            selected = false
        )
    )
) {
    /**
     * One selectable row per status. selected marks the current choice, while drawableRes is set
     * per row and is independent of it.
     */
    data class Item(
        val id: PersonalNotifyDto.Status,
        val titleI18n: String,
        @DrawableRes val drawableRes : Int,
        val selected: Boolean = false
    )

}
