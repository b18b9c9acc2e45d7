/*
 * Creates a new LoadingAnimationView for each Context passed in, as a (Context) -> view factory
 * function.
 */
package com.privolor.waveradio.collections.gift

import android.content.Context

import com.privolor.waveradio.util.customview.LoadingAnimationView

internal object LoadingViewFactory : Function1<Context, LoadingAnimationView> {
    override fun invoke(context: Context): LoadingAnimationView {
        return LoadingAnimationView(context)
    }
}
