/*
 * Turns a microphone permission result into an observable for a flatMap chain. A grant emits one
 * Unit so the chain continues. A denial emits nothing and instead shows either a snackbar or a
 * dialog.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import android.view.View
import app.bindingadapters.StringResolver
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import app.util.getLocalizedString
import io.reactivex.Observable
import io.reactivex.ObservableSource
import app.util.PermissionResult
import io.reactivex.rxkotlin.addTo
import kotlin.Unit

internal class MicrophonePermissionHandler(
    private val fragment: PushSettingFragment,
    private val view: View
) : (PermissionResult) -> ObservableSource<out Unit> {

    override fun invoke(perm: PermissionResult): ObservableSource<out Unit> {
        return when {
            perm.granted -> Observable.just(Unit)

            // When a rationale should be shown, only a snackbar with the permission text appears,
            // and the chain completes empty.
            perm.shouldShowRationale -> {
                fragment.showSnackbar(view, fragment.getPermissionText())
                Observable.empty()
            }

            else -> {
                // Any earlier announcement dialog is dismissed before a new yes/no dialog takes
                // its place.
                fragment.getAnnouncementDialog()?.dismiss()
                fragment.setAnnouncementDialog(
                    GeneralAnnouncementDialogFragment.newInstance(
                        GeneralAnnouncementDialogFragment.Companion.Config(
                            title = StringResolver.getLocalizedString(fragment.requireContext(), "popup_permission_microphone"),
                            content = fragment.getPermissionText(),
                            confirmText = fragment.requireContext().getLocalizedString("btn_yes"),
                            showCancel = true,
                            cancelText = fragment.requireContext().getLocalizedString("btn_no")
                        )
                    )
                )
                // Asserts non-null on the dialog stored just above. The subscription joins the
                // fragment's disposables, and whichever button is pressed, DialogResultHandler
                // finishes the activity.
                fragment.getAnnouncementDialog()!!
                        .showForResult(fragment.childFragmentManager)
                        .subscribe(DialogResultHandler(fragment))
                        .addTo(fragment.disposables)

                Observable.empty()
            }
        }
    }
}
