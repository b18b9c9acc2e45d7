/*
 * Handles a failure on the profile screen by hiding the root frame layout and, for the admin list
 * number limit error only, showing a localized toast.
 */
package admin.ui

import android.view.View
import app.ui.binding.PlayerScreenBinding
import app.util.getLocalizedString
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import toast.ToastEvent

class ErrorHandler(private val binding: PlayerScreenBinding, private val profileFragment: ProfileFragment) :
    (Throwable) -> SingleSource<out Unit> {
    override fun invoke(throwable: Throwable): SingleSource<out Unit> {
        binding.rootFrameLayout.visibility = View.GONE
        // A null parse result or any other error code shows nothing; the layout stays hidden
        // either way.
        profileFragment.exceptionParser.parse(throwable)
            ?.takeIf { it.code == WaveDomainErrorCode.AdminListNumberLimit }
            ?.let {
                // The toast receives the fragment's disposables and dimension, and dismissing it
                // closes the profile fragment.
                ToastEvent.showMessage(
                    profileFragment.requireActivity(),
                    ToastEvent.ActionType.ToastMessage(
                        getLocalizedString(profileFragment.requireContext(), "admin_number_limit"),
                    ),
                    profileFragment.disposables,
                    profileFragment.dimension,
                    dismiss = DismissAction(profileFragment),
                )
            }
        // The failed request never emits, so the chain stops here.
        return Single.never<Unit>()
    }
}
