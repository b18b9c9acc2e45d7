package com.privolor.waveradio.dto.api.user

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto

/**
 * Notification preferences body
 */
data class NotificationSettingBody(@SerializedName("notification_setting")
                                   @UserDto.Companion.NotificationSetting
                                   val notificationSetting:Int,
                                   @SerializedName("forum_notification_setting")
                                   @UserDto.Companion.ForumNotificationSetting
                                   val forumNotificationSetting:Int)
