/*
 * Lends a fragment a value that exists only between its ON_CREATE and ON_DESTROY events: the
 * subclass's createDelegateValue fills it on create, and destroy clears it.
 */
package com.privolor.waveradio.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

abstract class BaseParentDelegate<T>(
    private val fragment: Fragment
) : ReadOnlyProperty<Fragment, T>, LifecycleObserver {
    // Only available between the fragment's ON_CREATE and ON_DESTROY events
    private var value: T? = null

    init {
        fragment.lifecycle.addObserver(this)
    }

    abstract fun createDelegateValue(fragment: Fragment): T?

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        value = createDelegateValue(fragment)
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Throws NullPointerException if read before ON_CREATE, after ON_DESTROY, or when
        // createDelegateValue returned null.
        return value!!
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Dropping the reference keeps the value from outliving the fragment.
        value = null
    }
}
