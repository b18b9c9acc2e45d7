package app.cashout

import toast.ToastEvent

internal class TypeSelectAction(
    private val fragment: KycFragment,
) : (ToastEvent.ActionType) -> Unit {

    override fun invoke(type: ToastEvent.ActionType) {
        // Passes the toast action type to the fragment, which shows it.
        fragment.showToast(type)
    }
}
