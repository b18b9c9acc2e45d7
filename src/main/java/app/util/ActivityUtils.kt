/*
 * Gathers Activity helpers that gate user flows behind Rx Observables: each ensure* check emits
 * one Unit when the flow may go on, or emits nothing after showing a snackbar or dialog. A chain
 * built with flatMap therefore reaches its next step only when the check passes. The storage gate
 * feeds saveMedia, and denied permissions lead to openAppDetailSettings through a snackbar action.
 * Other helpers open settings screens, switch the backend environment and end the process, set up
 * edge-to-edge bars, and resolve UserRepository from the application's Koin scope.
 */
package app.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.Environment
import app.accountlogin.GoogleLoginManager
import app.bindingadapters.SimulatorChecker
import app.bindingadapters.StringResolver
import app.bindingadapters.runOnApi35OrFallback
import toast.ToastEvent.ActionType
import app.hint.ProfilePicturePromptDialog
import app.login.UserRepository
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.ImagePickerFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.koin.core.scope.Scope
import java.io.File
import kotlin.system.exitProcess

/**
 * Shows a snackbar whose action button opens this app's system details page, where denied
 * permissions can be turned on. The message is looked up by i18nKey and defaults to the media
 * permission text.
 */
fun FragmentActivity.showPermissionSnackBar(
    root: View,
    i18nKey: String = "permissions_media",
    duration: Int = BaseTransientBottomBar.LENGTH_LONG
) {
    Snackbar.make(root, getLocalizedString(this, i18nKey), duration)
        .setActionTextColor(Color.WHITE)
        .setTextColor(Color.BLACK)
        .setBackgroundTint(ContextCompat.getColor(this, R.color.yellow_light))
        .setAction(getLocalizedString(this, "btn_turnon")) {
            openAppDetailSettings()
        }.show()
}

fun BaseRadioActivity.showServerSwitchDialog(
    view: View,
    preferenceStorage: PreferenceStorage,
    googleLoginManager: GoogleLoginManager
) {
    AlertDialog.Builder(this)
        .setTitle("Switch server")
        .setItems(Environment.values().map { it.name }.toTypedArray()) { _, which ->
            // Remove shared preference files that do not belong to the app's own package
            val envDir = applicationInfo.dataDir
            // Files whose name contains the package name are kept. listFiles returns null when the
            // directory is missing, and the safe calls then skip the cleanup.
            File(envDir, "shared_prefs").listFiles()
                ?.filter { !it.name.contains(this.packageName) }?.forEach { file ->
                    file.delete()
                }

            // which is the tapped row index, so it matches the Environment.values() order used for
            // the item labels.
            preferenceStorage.setHostKey(Environment.values()[which])
            // Login data is cleared for the old host, while Google tokens are dropped and the
            // account signed out only when a Google account is signed in.
            preferenceStorage.clearLoginData()
            if (googleLoginManager.isSignedIn()) {
                preferenceStorage.clearGoogleTokens()
                googleLoginManager.signOut()
            }
            this.showToast(
                ActionType.ToastMessage(
                    "Be patient! please restart by yourself, app would be fired after 3 seconds!",
                    1
                )
            )
            // After 3000 ms, matching the toast text, all activities of the task are finished and
            // the process exits, so the user must start the app again.
            view.postDelayed({
                ActivityCompat.finishAffinity(this)
                exitProcess(0)
            }, 3000)
        }
        .setNegativeButton("Cancel") { _, _ ->
            this.showToast(ActionType.ToastMessage("Congratulation! Cancel is not a bad thing!"))
        }
        .create()
        .show()
}

private fun FragmentActivity.requestPermission(
    permission: String = Manifest.permission.READ_EXTERNAL_STORAGE
): Observable<PermissionResult> {
    // From Android 13 (TIRAMISU) up, no runtime request is made and Granted is emitted once, and
    // take(1) then completes the stream.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Observable.create<PermissionResult> {
            it.onNext(PermissionResult.Granted)
        }
            .take(1)
    } else {
        RxPermissions(this)
            .requestEach(permission)
            .onErrorResumeNext(Observable.never())
            .flatMap {
                if (it.granted) {
                    Observable.just(PermissionResult.Granted)
                } else {
                    Observable.just(PermissionResult.Denied)
                }
            }
            .take(1)
    }
}

private fun BaseRadioActivity.ensureStoragePermission(view: View): Observable<Unit> {
    return requestPermission()
        .flatMap {
            when (it) {
                PermissionResult.Granted -> Observable.just(Unit)
                // On Denied, the settings snackbar is shown and nothing is emitted, which ends the
                // caller's chain.
                PermissionResult.Denied -> {
                    showPermissionSnackBar(view)
                    Observable.empty()
                }
            }
        }
}

fun FragmentActivity.ensureAvatarSet(): Observable<Unit> {
    val user = mainViewModel.currentUser

    // Only a signed-in user still on the default avatar is stopped: the prompt dialog is shown and
    // nothing is emitted. With no current user, the flow goes on.
    return if (user != null && user.isDefaultAvatarUrl()) {
        ProfilePicturePromptDialog().showDialog(supportFragmentManager)
        Observable.empty()
    } else {
        Observable.just(Unit)
    }
}


fun FragmentActivity.ensureOpenLiveSupported(view: View): Observable<Unit> {
    // Emits Unit when SimulatorChecker allows live opening, and otherwise shows a short snackbar
    // and returns an empty stream.
    if (SimulatorChecker.isSupported()) {
        return Observable.just(Unit)
    } else {
        Snackbar.make(
            view,
            StringResolver.getLocalizedString(this, "simulator_not_support_openlive_toast"),
            Snackbar.LENGTH_SHORT
        ).show()
    }
    return Observable.empty()
}

/**
 * Enable edge-to-edge display with dark system bar styles and transparent bar colors
 */
fun ComponentActivity.enableEdgeToEdge() {
    // SystemBarStyle.dark with scrim 0 gives transparent bars with light icons, and the same style
    // is used for both the status and navigation bars.
    val style = SystemBarStyle.dark(0)
    enableEdgeToEdge(style, style)

    // The first block sets the status and navigation bar colors to transparent, and the second
    // block is empty.
    runOnApi35OrFallback({
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        window.navigationBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }, {})
}


fun ImagePickerFragment.saveMedia(
    root: View,
    config: ImagePickerFragment.PickPhotoConfig
): Observable<Uri> {
    // pickImage runs only after the storage gate emits, and its Single result becomes the returned
    // Uri stream.
    return ensureStoragePermission(root).flatMapSingle {
        this.pickImage(config)
    }
}

fun FragmentActivity.openAppDetailSettings() {
    // Opens the app's own system details page in a new task that stays out of history and the
    // recents list.
    val intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        addCategory(Intent.CATEGORY_DEFAULT)
        data = Uri.fromParts("package", packageName, null)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    }
    startActivity(intent)
}

fun FragmentActivity.openNotificationSettings() {
    val intent = Intent().apply {
        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        // EXTRA_APP_PACKAGE selects this app's notification page.
        putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
    }
    startActivity(intent)
}

fun FragmentActivity.ensureMicrophonePermission(
    view: View,
    disposables: CompositeDisposable,
    finishOnConfirm: Boolean
): Observable<Unit> {
    val message = StringResolver.getLocalizedString(this, "popup_permission_microphone")
    val toastMsg = StringResolver.getLocalizedString(this, "toast_permission_needmicrophone_gosettings")
    val confirmMsg = getLocalizedString(this, "btn_yes")
    val cancelMsg = getLocalizedString(this, "btn_no")
    // The dialog is built up front but shown only on the branch where the system will no longer
    // ask the user.
    val openSettingsDialog = GeneralAnnouncementDialogFragment.newInstance(
        GeneralAnnouncementDialogFragment.Companion.Config(
            title = message,
            content = toastMsg,
            okButtonText = confirmMsg,
            enableSkipButton = true,
            skipButtonText = cancelMsg
        )
    )
    return RxPermissions(this)
        .requestEach(Manifest.permission.RECORD_AUDIO)
        .flatMap {
            // Granted lets the chain go on, and a denial that can still be asked again only shows
            // a snackbar.
            if (it.granted) {
                Observable.just(Unit)
            } else if (it.shouldShowRequestPermissionRationale) {
                Snackbar.make(
                    view,
                    StringResolver.getLocalizedString(this, "toast_permission_needmicrophone_gosettings"),
                    Snackbar.LENGTH_SHORT
                ).show()
                Observable.empty()
            } else {
                // For a lasting denial, the dialog result decides whether settings open, and
                // finishOnConfirm closes the activity after any dialog action, not only confirm.
                openSettingsDialog.showForResult(supportFragmentManager)
                    .subscribe { action ->
                        if (action is GeneralAnnouncementDialogFragment.Action.ConfirmAction) {
                            openAppDetailSettings()
                        }
                        if (finishOnConfirm) {
                            finish()
                        }
                    }.also { d -> disposables.add(io.reactivex.disposables.Disposables.fromAction { d.dispose() }) }
                Observable.empty()
            }
        }
}

/**
 * Resolved from the application's Koin scope on each access, and used by ensureAvatarSet to read
 * the current user.
 */
val Activity.mainViewModel: UserRepository
    get() = appScope.get()

/**
 * Casts application to WaveApplication, so it works only for activities running inside that
 * application class.
 */
val Activity.appScope: Scope
    get() = (application as WaveApplication).scope
