/*
 * Renames fields of three generated bindings for the edit-profile screen. It also adds a toast
 * helper that puts a short toast at the top centre of the screen and ties its cancellation to a
 * CompositeDisposable.
 */
package com.privolor.waveradio.maintab.setting

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import app.ui.binding.EditContentBinding
import app.ui.binding.ImageGridBinding
import app.ui.binding.UserCardBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import toast.ToastEvent

// The names EditProfileActivity gives the views of its layout.
internal val EditContentBinding.birthTextView get() = captionText
internal val EditContentBinding.saveBtn get() = actionText
internal val EditContentBinding.rootCoordinatorLayout get() = coordinatorLayout
internal val EditContentBinding.loadingAnimationView get() = loadingView
internal val ImageGridBinding.itemRoot get() = root
internal val UserCardBinding.cover get() = iconView
internal val UserCardBinding.avatarImageView get() = avatarView
internal val UserCardBinding.playIcon get() = badgeView

/** Shows [actionType] [gravity] px below the top of the screen; clearing [disposables] cancels it. */
internal fun ToastEvent.Companion.show(
    context: Context,
    actionType: ToastEvent.ActionType,
    disposables: CompositeDisposable,
    gravity: Int,
) {
    val toast = Toast.makeText(context, actionType.text, Toast.LENGTH_SHORT)
    // The gravity argument is used as the y offset, not as a Gravity flag: a value of 200 puts the
    // toast 200 px below the top, centred horizontally.
    toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, gravity)
    // Added before show(), so clearing the container cancels the toast even while it is on screen;
    // if the container is already disposed, add() disposes the action at once and cancels the
    // toast.
    disposables.add(Disposables.fromAction(toast::cancel))
    toast.show()
}
