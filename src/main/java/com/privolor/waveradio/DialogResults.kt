package com.privolor.waveradio

import androidx.fragment.app.FragmentManager
import app.DialogResult
import io.reactivex.Observable

/** Shows [dialog]; the stream emits the dialog's result when it closes. */
fun showForResult(dialog: BaseDialogFragment, fragmentManager: FragmentManager): Observable<DialogResult> =
    dialog.showForResult(fragmentManager)

fun showDialogForResult(dialog: BaseDialogFragment, fragmentManager: FragmentManager): Observable<DialogResult> =
    showForResult(dialog, fragmentManager)
