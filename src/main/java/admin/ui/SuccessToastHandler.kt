/*
 * Shows a localized completion toast over the profile fragment's activity and then lets the stream
 * continue with one Unit.
 */
package admin.ui

import app.util.getLocalizedString
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import toast.ToastEvent

class SuccessToastHandler(private val profileFragment: ProfileFragment) :
    (Unit) -> ObservableSource<out Unit> {
    override fun invoke(it: Unit): ObservableSource<out Unit> {
        val activity = profileFragment.requireActivity()
        val context = profileFragment.requireContext()
        ToastEvent.showUserActionToast(
            activity,
            ToastEvent.ActionType.ToastMessage(getLocalizedString(context, "admin_toast_complete")),
        ).show()
        // Emits exactly one Unit and completes, so each incoming item yields one item downstream.
        return Observable.just(Unit)
    }
}
