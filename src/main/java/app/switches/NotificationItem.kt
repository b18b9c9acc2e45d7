/*
 * Each subclass is one fixed notification switch, with its own apiBinaryOrder index, label key and
 * section. It also records whether it is the first row of its section. Across the subclasses,
 * apiBinaryOrder takes each value from 0 to 10 exactly once. The view holder reads value as '0'
 * for on, and it collapses rows whose enable flag is false. isFirstRow marks the rows where the
 * view holder draws the section header and separator.
 */
package app.switches

/**
 * value and enable are var, so a switch's state can change in place after the object is built
 * while its order, key and section stay fixed.
 */
sealed class NotificationItem( // -------- leave order don't change ------
                               var value:Char = '0',
                               val apiBinaryOrder: Int,
                               val i18nKey: String,
                               val type: NotificationType,
                               val isFirstRow: Boolean = false,
                               var enable:Boolean = true
) {
    /**
     * Follow is both index 0 and the Message section's first row. Its label key has a default, but
     * a caller may pass another one.
     */
    data class Follow(
        val textI18nKey:String = "settings_notification_v2_message_btn1"
    ): NotificationItem(i18nKey = textI18nKey, /* ---  don't change order ---> */ apiBinaryOrder = 0 , type = NotificationType.Message, isFirstRow = true )

    data class UnFollow(
        val textI18nKey:String = "settings_notification_v2_message_btn2"
    ): NotificationItem(i18nKey = textI18nKey, /* ---  don't change order ---> */ apiBinaryOrder = 1 , type = NotificationType.Message)

    data class Reply(
        val textI18nKey:String = "settings_notification_v2_forum_btn1"
    ): NotificationItem(i18nKey = textI18nKey, /* ---  don't change order ---> */ apiBinaryOrder = 2 , type = NotificationType.Forum, isFirstRow = true)

    data class Gift(
        val textI18nKey:String = "settings_notification_v2_forum_btn2"
    ): NotificationItem(i18nKey = textI18nKey, /* ---  don't change order ---> */ apiBinaryOrder = 3 , type = NotificationType.Forum)

    /**
     * Live and GroupCall start with enable false, so the view holder gives their rows zero height
     * unless enable is set to true later.
     */
    data class Live(
        val textI18nKey:String = "settings_notification_v2_gonelive_btn1"
    ): NotificationItem(i18nKey = textI18nKey, /* ---  don't change order ---> */ apiBinaryOrder = 4 , type = NotificationType.Live, isFirstRow = true , enable = false)

    data class GroupCall(
        val textI18nKey:String = "settings_notification_v2_gonelive_btn2"
    ): NotificationItem(i18nKey = textI18nKey, /* ---  don't change order ---> */ apiBinaryOrder = 5 , type = NotificationType.Live, enable = false)

    data class ChatInvitation(
        val textI18nKey:String = "meet_notification_1"
    ): NotificationItem(i18nKey = textI18nKey, apiBinaryOrder = 6 , type = NotificationType.Meet, isFirstRow = true)

    data class InvitationAccepted(
        val textI18nKey:String = "meet_notification_2"
    ): NotificationItem(i18nKey = textI18nKey, apiBinaryOrder = 7 , type = NotificationType.Meet)

    /**
     * ReceiveGroupChat belongs to the Message section but is not its first row, so its row shows
     * no header; Follow supplies the Message header.
     */
    data class ReceiveGroupChat(
        val textI18nKey:String = "group_function_mute"
    ): NotificationItem(i18nKey = textI18nKey, apiBinaryOrder = 8 , type = NotificationType.Message) // group chats mute

    /**
     * CircleGroupChat is the only switch in the Circle section, so it is also that section's first
     * row.
     */
    data class CircleGroupChat(
        val textI18nKey:String = "circle_noti_newmessage" // Circle Notification
    ): NotificationItem(i18nKey = textI18nKey, apiBinaryOrder = 9 , type = NotificationType.Circle, isFirstRow = true)

    data class StreamerSubscription(
        val textI18nKey:String = "dj_subscription_noti"
    ): NotificationItem(i18nKey = textI18nKey, apiBinaryOrder = 10 , type = NotificationType.Live, isFirstRow = true)

}
