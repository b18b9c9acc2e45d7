/*
 * Shows a full-width, content-height dialog whose confirm button opens the system notification
 * settings page for this app and then closes the dialog.
 */
package com.privolor.waveradio.match

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R

/** Asks the user to turn the app's notifications on, so the match result reaches them. */
class NotificationDialog : BaseDialogFragment() {
    override fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_match_notification, container, false).apply {
            findViewById<View>(R.id.confirmButton).setOnClickListener {
                // EXTRA_APP_PACKAGE tells the settings screen which app's notification page to
                // show.
                startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName))
                // Dismissing right after startActivity means the dialog is already gone when the
                // user comes back.
                dismiss()
            }
        }
}
