package ext

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import app.util.getLocalizedString
import app.util.openAppDetailSettings
import app.util.removeNewlines
import app.util.saveMedia
import com.privolor.waveradio.ImagePickerFragment
import com.tbruyelle.rxpermissions3.Permission
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.core.Observable
import toast.ToastEvent

/** Asks for each permission in turn, one answer each. */
fun Fragment.requestEachPermission(vararg permissions: String): Observable<Permission> =
    Observable.fromArray(*permissions).concatMap { RxPermissions(this).requestEachCombined(it) }

/** Going live needs the microphone: goes on once it is granted, else says so and stops. */
fun Fragment.checkStreamReady(): Observable<Unit> =
    requestEachPermission(Manifest.permission.RECORD_AUDIO).flatMap { permission ->
        if (permission.granted) Observable.just(Unit) else {
            toast(requireContext().getLocalizedString("toast_permission_needmicrophone_gosettings"))
            Observable.empty()
        }
    }

/** Going live needs a network: goes on when there is one, else says so and stops. */
fun Fragment.checkLiveAvailable(): Observable<Unit> {
    val connectivity = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return if (connectivity.activeNetworkInfo?.isConnected == true) Observable.just(Unit) else {
        toast(requireContext().getLocalizedString("toast_errortryagain"))
        Observable.empty()
    }
}

fun Fragment.openAppSettings() = requireActivity().openAppDetailSettings()

/** Picks an image through the host activity's picker (the host must be an ImagePickerFragment). */
fun Fragment.pickImage(root: View, config: ImagePickerFragment.PickPhotoConfig): Observable<Uri> = Observable.create { emitter ->
    val subscription = (requireActivity() as ImagePickerFragment).saveMedia(root, config)
        .subscribe(emitter::onNext, emitter::onError, emitter::onComplete)
    emitter.setCancellable(subscription::dispose)
}

/** The topic as the topic editor cleans it: trimmed, its line breaks dropped; its spaces and other characters stay. */
fun String.sanitize(): String = removeNewlines()

private fun Fragment.toast(text: String) {
    ToastEvent.showUserActionToast(requireActivity(), ToastEvent.ActionType.ToastMessage(text)).show()
}
