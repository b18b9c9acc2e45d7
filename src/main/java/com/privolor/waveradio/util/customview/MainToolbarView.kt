/*
 * Inflates a header layout and turns taps on it into ViewEvent values on the public onClickedEvent
 * subject, which callers subscribe to. setupRightButton wires both the root tap, through the
 * AvatarBinder bindAvatarClick, and the throttled action-button tap. Neither event is emitted
 * until that method is called. bindMeRepo separately binds avatar content from the UserRepository
 * held in the application scope, and the button subscription is disposed on detach.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.accountlogin.AvatarBinder
import app.login.UserRepository
import app.ui.binding.ItemHeaderBinding
import io.reactivex.rxkotlin.addTo
import app.util.setLocalizedText
import app.util.throttleClicks
import com.privolor.waveradio.WaveApplication
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class MainToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AvatarBinder {

    sealed class ViewEvent {
        object RootClickedEvent : ViewEvent()
        object RightButtonClickedEvent : ViewEvent()
    }

    /**
     * Resolved from the application's scope on every access rather than stored in a field.
     */
    private val meRepo: UserRepository
        get() = (context.applicationContext as WaveApplication).scope.get()

    private val disposables = CompositeDisposable()

    private val binding = ItemHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    val onClickedEvent: PublishSubject<ViewEvent> = PublishSubject.create()

    private fun bindRootClick() {
        bindAvatarClick(binding.root) {
            onClickedEvent.onNext(ViewEvent.RootClickedEvent)
        }
    }

    fun setupRightButton() {
        bindRootClick()
        binding.actionButton
            .throttleClicks()
            .subscribe {
                onClickedEvent.onNext(ViewEvent.RightButtonClickedEvent)
            }
            .addTo(disposables)
    }

    fun bindMeRepo() {
        bindAvatar(binding.root, meRepo)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // dispose, not clear, is called here. After that the CompositeDisposable disposes anything
        // added to it at once, so a later setupRightButton call on this instance delivers no
        // button events.
        disposables.dispose()
    }

    fun setRightButtonImage(@DrawableRes res: Int) {
        binding.actionButton.setImageResource(res)
    }

    /**
     * Takes a localization key, not display text, and resolves it through setLocalizedText.
     */
    fun setTitleText(i18nKey: String) {
        binding.labelText.setLocalizedText(i18nKey)
    }
}
