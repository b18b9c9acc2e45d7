/*
 * Wraps Android alert dialogs in RxJava Singles, so a caller subscribes and receives the user's
 * choice as the success value. Each Single.create call builds and shows a new dialog for every
 * subscription, and the button or item listeners hand the emitter the result. The option dialog
 * emits the tapped item's position. The message dialog emits Ok(null) or the shared Cancel
 * instance.
 */
package app.report

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.util.getLocalizedString
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

class ConfirmDialogs {
    /**
     * Outcome of a message dialog; Ok's which is always null when produced here.
     */
    sealed class DialogResult {
        data class Ok(val which: Int?) : DialogResult()
        /**
         * The private constructor leaves the companion's instance as the only Cancel, so callers
         * can compare against it by identity.
         */
        class Cancel private constructor() : DialogResult() {
            companion object {
                val instance = Cancel()
            }
        }
    }
    companion object Factory {
        /**
         * The emitted Int is the position in options; tapping the second entry emits 1.
         */
        fun optionDialog(context: Context, options: List<CharSequence>): Single<Int> = Single.create {
            showOptionsDialog(
                context = context,
                options = options,
                emitter = it
            )
        }

        fun messageDialog(context: Context, messageI18nKey: String): Single<DialogResult> = Single.create {
            showMessageDialog(
                context = context,
                messageI18nKey = messageI18nKey,
                emitter = it
            )
        }

        /**
         * The dialog is built inside subscribe, so the subscription must happen on a thread where
         * a dialog can be shown.
         */
        private fun showOptionsDialog(context: Context, options: List<CharSequence>, emitter: SingleEmitter<Int>) {
            AlertDialog.Builder(context)
                .setItems(options.toTypedArray()) { di, which -> onOptionSelected(emitter, di, which) }
                .setNegativeButton(getLocalizedString(context, "btn_cancel")) { di, which -> onOptionDismissed(di, which) }
                .create()
                .show()
        }

        private fun onOptionSelected(emitter: SingleEmitter<Int>, di: DialogInterface, which: Int) {
            emitter.onSuccess(which)
        }

        /**
         * Emits nothing, so a cancel tap leaves the option Single without a value.
         */
        private fun onOptionDismissed(di: DialogInterface, which: Int) = Unit

        private fun showMessageDialog(context: Context, messageI18nKey: String, emitter: SingleEmitter<DialogResult>) {
            AlertDialog.Builder(context).also { builder: AlertDialog.Builder ->
                builder.setMessage(getLocalizedString(context, messageI18nKey))
                builder.setNegativeButton(getLocalizedString(context, "btn_cancel")) { di, which ->
                    onCancelClicked(emitter, di, which)
                }
                builder.setPositiveButton(getLocalizedString(context, "btn_ok")) { di, which ->
                    onConfirmClicked(emitter, di, which)
                }
                builder.show()
            }
        }

        private fun onCancelClicked(emitter: SingleEmitter<DialogResult>, di: DialogInterface, which: Int) {
            emitter.onSuccess(DialogResult.Cancel.instance)
        }

        private fun onConfirmClicked(emitter: SingleEmitter<DialogResult>, di: DialogInterface, which: Int) {
            // Ok carries null because a lone positive button has no item position.
            emitter.onSuccess(DialogResult.Ok(null))
        }

    }
}
