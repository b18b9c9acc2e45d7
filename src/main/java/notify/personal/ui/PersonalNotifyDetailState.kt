/*
 * Immutable screen state holding a toolbar title string and a list of detail entries, empty by
 * default.
 */
package notify.personal.ui

import com.privolor.waveradio.dto.api.user.PersonalNotifyDetail

data class PersonalNotifyDetailState(
    val toolbarTitle: String = "followingset_customize_text_title",
    val items: List<PersonalNotifyDetail> = emptyList()
)
