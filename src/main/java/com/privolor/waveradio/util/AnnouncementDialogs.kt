/*
 * Builds a notice dialog from a Config. Every config supplies a message resource, and only the
 * icon variant also sets an icon. The dialog is created but not shown, so the caller must call
 * show().
 */
package com.privolor.waveradio.util

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** Short notices in a dialog: a message, or an icon with a message. */
object AnnouncementDialogs {
    sealed class Config(@StringRes val message: Int) {
        class NotificationConfig(@StringRes message: Int) : Config(message)
        class IconNotificationConfig(@DrawableRes val icon: Int, @StringRes message: Int) : Config(message)
    }

    fun showAnnouncement(context: Context, config: Config): AlertDialog = AlertDialog.Builder(context)
        .setMessage(config.message)
        .apply { if (config is Config.IconNotificationConfig) setIcon(config.icon) }
        .create()
}
