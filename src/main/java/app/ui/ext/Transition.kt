/*
 * Adds a Kotlin-style way to listen to a Transition: each lifecycle callback is an optional
 * lambda, and a null one makes that callback do nothing. The call returns addListener's result,
 * the Transition itself, so the anonymous listener is not handed back for later removal.
 */
package app.ui.ext

import androidx.transition.Transition

/**
 * 为 TransitionListener 的生命周期回调创建 kotlin-style Extension 方法
 */
inline fun Transition.addTransitionListener(
    noinline onEnd: ((Transition) -> Unit)? = null,
    noinline onResume: ((Transition) -> Unit)? = null,
    noinline onPause: ((Transition) -> Unit)? = null,
    noinline onCancel: ((Transition) -> Unit)? = null,
    noinline onStart: ((Transition) -> Unit)? = null
) = this.addListener(object : Transition.TransitionListener {
    override fun onTransitionEnd(transition: Transition) {
        onEnd?.invoke(transition)
    }

    override fun onTransitionResume(transition: Transition) {
        onResume?.invoke(transition)
    }

    override fun onTransitionPause(transition: Transition) {
        onPause?.invoke(transition)
    }

    override fun onTransitionCancel(transition: Transition) {
        onCancel?.invoke(transition)
    }

    override fun onTransitionStart(transition: Transition) {
        onStart?.invoke(transition)
    }

})
