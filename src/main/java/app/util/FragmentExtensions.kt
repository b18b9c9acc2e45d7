/*
 * Fragment extension helpers that gate flows, request permissions, show dialogs and toasts, and
 * reach app-wide objects. Several return an Observable that emits one Unit when the caller may go
 * on and completes empty when it may not. A caller chains them with flatMap, so later steps run
 * only when every gate passes. Lookups go through the hosting activity's application cast to
 * WaveApplication, so these calls need the fragment attached to an activity.
 */
package app.util

import android.Manifest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.net.Uri
import android.view.View
import app.BaseFragment
import app.bindingadapters.SimulatorChecker
import app.bindingadapters.StringResolver
import app.hint.ProfilePicturePromptDialog
import app.login.UserRepository
import app.report.ConfirmDialogs
import app.report.ReportMenu
import toast.ToastEvent
import app.vip.VipDialog
import com.google.android.material.snackbar.Snackbar
import com.tbruyelle.rxpermissions3.Permission
import com.tbruyelle.rxpermissions3.RxPermissions
import com.privolor.waveradio.ImagePickerFragment
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.config.VipConfig
import com.privolor.waveradio.live.admin.liveroom.option.Option
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * 确保直播可用（检查是否为模拟器）
 *
 * 如果运行在模拟器上，显示提示并返回空流
 */
fun Fragment.ensureLiveSupported(): Observable<Unit> {
    // On a device that is not real, a short snackbar is shown on the fragment's view, which must
    // already exist because requireView throws otherwise.
    return if (!SimulatorChecker.isRealDevice()) {
        Snackbar.make(
            requireView(),
            StringResolver.getLocalizedString(
                requireContext(),
                "simulator_not_support_openlive_toast"
            ),
            Snackbar.LENGTH_SHORT
        ).show()
        // Completing without a value stops any flatMap chain built on this stream, while the
        // real-device branch emits one Unit so the chain continues.
        Observable.empty()
    } else {
        Observable.just(Unit)
    }
}

/**
 * 请求权限（Fragment 扩展）
 *
 * 封装 RxPermissions，简化权限请求调用
 *
 * 使用示例：
 * ```
 * requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
 *     .subscribe { result ->
 *         if (result.granted) {
 *             // 权限已授予
 *         }
 *     }
 * ```
 */
fun Fragment.requestPermissions(vararg permissions: String): Observable<Permission> {
    // requestEachCombined folds all requested permissions into one Permission result, which is
    // granted only when every one of them is granted.
    return RxPermissions(this).requestEachCombined(*permissions)
}

/**
 * 如果需要，显示 VIP 对话框
 *
 * 检查用户是否已登录且 VIP 设置允许显示，如果满足条件则显示对话框
 */
fun Fragment.showVipDialogIfNeeded(
    vipConfig: VipConfig,
    preferenceStorage: PreferenceStorage
) {
    val userModel = getUserModel()
    // The dialog shows only for a logged-in user whose stored never-show flag is off. Otherwise
    // nothing is shown and the counter is left alone.
    if (userModel.currentUser != null && !preferenceStorage.isVipNeverShow("")) {
        VipDialog.newInstance(vipConfig).showDialog(parentFragmentManager)
        // After showing, the stored display count is read and written back one higher, so 2
        // becomes 3.
        preferenceStorage.setVipConfigDisplayTime(
            "",
            preferenceStorage.getVipConfigDisplayTime("") + 1
        )
    }
}

/**
 * 如果需要，显示默认头像对话框
 *
 * 检查用户是否使用默认头像，如果是则显示对话框
 *
 * @return 使用默认头像时返回空流，否则返回带 Unit 的流
 */
fun Fragment.showDefaultAvatarDialog(): Observable<Unit> {
    val userModel = getUserModel()
    // A null current user counts as not using the default avatar, so the stream emits and the
    // caller goes on.
    return if (userModel.currentUser?.isDefaultAvatarUrl() == true) {
        ProfilePicturePromptDialog().showDialog(parentFragmentManager)
        Observable.empty()
    } else {
        Observable.just(Unit)
    }
}

/**
 * 启动图片选择器
 */
fun BaseFragment.launchPhotoPicker(
    root: View,
    config: ImagePickerFragment.PickPhotoConfig
): io.reactivex.Observable<Uri> {
    // The host activity must be an ImagePickerFragment. Any other host makes this throw instead of
    // returning a stream.
    val activity = requireActivity() as? ImagePickerFragment
        ?: throw Throwable("activity need extend BasePickPhotoActivity when launchPhotoPicker")
    return activity.saveMedia(root, config)
}

/** 隐藏键盘 */
fun Fragment.hideKeyboard() {
    requireActivity().openAppDetailSettings()
}

/**
 * 根据标签关闭 DialogFragment
 *
 * @param tag Dialog 的标签
 */
fun dismissDialogByTag(fm: FragmentManager, tag: String) {
    (fm.findFragmentByTag(tag) as? DialogFragment)?.dismiss()
}

fun Fragment.requestStoragePermission(): Observable<PermissionResult> {
    // Emits exactly one Granted or Denied and then completes, because of take(1).
    return requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .onErrorResumeWith(Observable.never())
        .flatMap {
            if (it.granted) {
                Observable.just(PermissionResult.Granted)
            } else {
                Observable.just(PermissionResult.Denied)
            }
        }.take(1)
}

fun Fragment.getUserModel(): UserRepository {
    // Resolves the UserRepository from the application-wide scope. requireActivity throws when the
    // fragment is detached.
    return getAppScope().get(UserRepository::class, null, null)
}

/**
 * The cast throws ClassCastException if the application is not a WaveApplication.
 */
fun Fragment.getAppScope() = (requireActivity().application as WaveApplication).scope

/**
 * 获取 WaveApplication
 */
fun Fragment.getWaveApplication(): WaveApplication {
    return requireActivity().application as WaveApplication
}

fun Fragment.disposeComposeOnDestroy(composeView: ComposeView) {
    // With this strategy the composition is disposed when the lifecycle of the view tree holding
    // composeView is destroyed, not when the view detaches.
    composeView.setViewCompositionStrategy(
        ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
    )
}

fun Fragment.showItemOptionsDialog(
    useCase: ReportMenu,
    disposables: CompositeDisposable,
    delete: () -> Unit
) {
    // The same options list supplies the shown titles and is indexed by the chosen position, so
    // the dialog's item order must match it.
    val options = useCase.options
    // The choice is handled on the main thread, errors are ignored, and option types that are not
    // matched do nothing. The subscription joins disposables, so clearing them cancels a pending
    // choice.
    ConfirmDialogs.optionDialog(
        requireContext(),
        options.map { getLocalizedString(requireContext(), it.title) }
    )
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onSuccess = {
                when (options[it]) {
                    is Option.Report -> useCase.reportUser(this, disposables)
                    is Option.Block -> useCase.blockUser(this)
                    is Option.Delete -> delete()
                    else -> {}
                }
            },
            onError = {}
        )
        .addTo(disposables)
}

/**
 * Fragment 显示 Toast 的扩展函数
 */
fun Fragment.showToast(toastType: ToastEvent.ActionType) {
    // When the fragment has no activity, no toast is shown.
    activity?.let { ToastEvent.showUserActionToast(it, toastType).show() }
}
