/*
 * Maps each toolbar role to string keys: one for the toolbar title and a list of default texts for
 * its edit fields.
 */
package app.ui.toolbar

/**
 * Both roles list exactly three default keys, in order i, ii, iii.
 */
enum class ToolbarRole(
    val toolbarI18n: String,
    val defaultEditTextI18nList: List<String>
) {
    Viewer(
        "msgbtn_settingpage_title_listener",
        listOf(
            "msgbtn_settingpage_content_default_i_listener",
            "msgbtn_settingpage_content_default_ii_listener",
            "msgbtn_settingpage_content_default_iii_listener"
        )
    ),
    Streamer(
        "msgbtn_settingpage_title_liver",
        listOf(
            "msgbtn_settingpage_content_default_i_liver",
            "msgbtn_settingpage_content_default_ii_liver",
            "msgbtn_settingpage_content_default_iii_liver"
        )
    )
}
