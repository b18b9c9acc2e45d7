package com.privolor.waveradio.live.pushstream.pushsetting

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.analytics2.FirebaseEventLogger
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.android.ext.android.inject

/** A page that keeps its view binding as its own type, on RxJava 3, with what the app's base fragment offers. */
abstract class BindingFragment<B : ViewBinding> : Fragment() {
    val disposables = CompositeDisposable()

    protected val eventBus: FirebaseEventLogger by inject()

    var binding: B? = null

    fun requireBinding(): B = checkNotNull(binding) { "binding is not set" }

    open fun getDefaultId(): String = javaClass.simpleName

    override fun onDestroyView() {
        binding = null
        disposables.clear()
        super.onDestroyView()
    }
}
