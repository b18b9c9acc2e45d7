package com.privolor.waveradio.util.dialog

import androidx.fragment.app.FragmentManager
import app.DialogResult
import app.util.getUserModel
import io.reactivex.Observable

/** Asks for the user's gender; emits the gender saved once the user confirms. */
object GenderSelectDialog {
    fun requestGender(fragmentManager: FragmentManager): Observable<Int> {
        val dialog = GenderDialogFragment.create()
        return dialog.showForResult(fragmentManager, null)
            .filter { it == DialogResult.Confirm }
            .map { dialog.getUserModel().currentUser?.gender ?: 0 }
    }
}
