/*
 * Each category is one settings section, and its title string is the localization key drawn as
 * that section's header.
 */
package app.switches

enum class NotificationCategory(val i18nTitle:String){
    Message("settings_notification_v2_message_title"),
    Circle("circle_title"),
    Forum("settings_notification_v2_forum_title"),
    Meet("maintab_meet_500"),
    Live("settings_notification_v2_gonelive_title")
}

typealias NotificationType = NotificationCategory
