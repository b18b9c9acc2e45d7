/*
 * Shows a user card with an avatar, a name and an add icon, and turns taps on the avatar or the
 * icon into one stream on onClickedSubject. Taps are merged, limited to one per second and
 * delivered on the main thread. The subscription is held in disposables: made in init, cleared on
 * detach, and made again on attach only when the container is empty, so the first attach does not
 * subscribe twice.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.privolor.waveradio.R
import app.ui.binding.UserCardBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.PublishSubject
import app.util.loadAvatar
import app.util.setLocalizedText
import app.util.rx3.throttleClicks
import java.util.concurrent.TimeUnit

class ProfileAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: UserCardBinding =
        UserCardBinding.inflate(LayoutInflater.from(context), this, true)
    private val disposables = CompositeDisposable()
    /**
     * Emits Unit for each tap that passes the throttle.
     */
    val onClickedSubject = PublishSubject.create<Unit>()

    init {
        binding.contentLayout.setBackgroundResource(R.drawable.background_avatar_view)
        subscribeClicks()
    }

    private fun subscribeClicks() {
        with(binding) {
            val avatarClick = avatarView.throttleClicks()
            val avatarManagementClick = iconView.throttleClicks()
            // The shared throttleFirst spans both views, so an avatar tap and an icon tap within
            // 1000 ms give one emission.
            avatarClick.mergeWith(avatarManagementClick)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy { onClickedSubject.onNext(Unit) }
                .addTo(disposables)
        }
    }

    fun setAvatarImage(uri: Uri?) {
        binding.avatarView.loadAvatar(uri)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Init has already subscribed, so this avoids a second subscription on the first attach.
        if (disposables.size() == 0) subscribeClicks()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Subscriptions are cleared on detach and made again when the view is attached again.
        disposables.clear()
    }

    fun setAddIconVisible(visible: Boolean) {
        // GONE also removes the icon from the layout, not just from view.
        binding.iconView.visibility = if (visible) VISIBLE else GONE
    }

    fun setAvatarEnable(enable: Boolean) {
        binding.avatarView.isEnabled = enable
    }

    fun setAvatarText(i18nKey: String) {
        binding.nameView.setLocalizedText(i18nKey)
    }
}
