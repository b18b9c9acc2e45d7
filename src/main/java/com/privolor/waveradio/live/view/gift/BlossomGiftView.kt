/*
 * Hosts a BlossomItemAnimationView and forwards each gift to its scheduleGift stream. Each
 * subscription is kept, so detaching from the window stops the spawning and resets the animation
 * view.
 */
package com.privolor.waveradio.live.view.gift

import io.reactivex.disposables.CompositeDisposable
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.BlossomGiftBinding
import app.display.model.BlossomGift
import io.reactivex.rxkotlin.addTo

class BlossomGiftView constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val binding = BlossomGiftBinding.inflate(LayoutInflater.from(context), this, true)
    private val disposables = CompositeDisposable()

    init {
        isClickable = false
        isFocusable = false
    }

    fun showGift(gift: BlossomGift) {
        binding.blossomItemAnimationView.scheduleGift(gift).subscribe().addTo(disposables)
    }

    override fun onDetachedFromWindow() {
        binding.blossomItemAnimationView.reset()
        // clear disposes every pending scheduleGift stream, so no more icons spawn. The container
        // stays usable, so showGift still works if the view is attached again.
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
