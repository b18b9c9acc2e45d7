package com.privolor.waveradio.util.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Layout that gift images are dropped into. Each image carries its gift's tag; a tap on one emits
 * that tag. While the physics is off, a timer clears the dropped images.
 */
class WavePhysicsFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Whether the dropped images are simulated. */
    class Physics {
        var isPhysicsEnabled = true
            private set

        fun enablePhysics() {
            isPhysicsEnabled = true
        }

        fun disablePhysics() {
            isPhysicsEnabled = false
        }
    }

    val physics = Physics()

    /** Set once the walls have been placed. */
    var initialized = false

    val clickEvent: PublishSubject<String> = PublishSubject.create()

    private val dropped = mutableListOf<ImageView>()
    private val disposables = CompositeDisposable()

    fun addImageView(view: ImageView, tag: String) {
        view.tag = tag
        view.setOnClickListener { clickEvent.onNext(tag) }
        dropped += view
        addView(view)
    }

    fun removeByTag(tag: String) {
        dropped.filter { it.tag == tag }.forEach { remove(it) }
    }

    /** Clears every dropped image after [CLEAR_DELAY_SECONDS] unless the subscriptions are cleared first. */
    fun startTimer() {
        disposables.add(
            Observable.timer(CLEAR_DELAY_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe { dropped.toList().forEach { remove(it) } }
        )
    }

    fun clearSubscriptions() = disposables.clear()

    private fun remove(view: ImageView) {
        dropped -= view
        removeView(view)
    }

    companion object {
        const val CLEAR_DELAY_SECONDS = 10L
    }
}
