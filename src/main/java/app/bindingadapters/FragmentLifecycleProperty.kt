/*
 * A Kotlin read-only delegate whose value is built by createValue when the fragment's lifecycle
 * reaches ON_CREATE and dropped at ON_DESTROY.
 */
package app.bindingadapters

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

abstract class FragmentLifecycleProperty<T>(private val fragment: Fragment) : ReadOnlyProperty<Fragment, T>, LifecycleObserver {

    private var value: T? = null

    init {
        fragment.lifecycle.addObserver(this)
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Throws NullPointerException if read before ON_CREATE, after ON_DESTROY, or when
        // createValue returned null.
        return value!!
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        value = createValue(fragment)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        value = null
    }

    abstract fun createValue(fragment: Fragment): T?
}
