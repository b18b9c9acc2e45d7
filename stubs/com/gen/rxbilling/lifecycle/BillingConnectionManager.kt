// Stand-in for RxBilling's BillingConnectionManager (com.gen.rxbilling, not served): holds a connection for its owner's lifetime.
package com.gen.rxbilling.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.gen.rxbilling.connection.Connectable
import io.reactivex.disposables.Disposable

class BillingConnectionManager(private val connectable: Connectable) : DefaultLifecycleObserver {
    private var connection: Disposable? = null

    override fun onCreate(owner: LifecycleOwner) {
        connection = connectable.connect().subscribe({}, {})
    }

    override fun onDestroy(owner: LifecycleOwner) {
        connection?.dispose()
    }
}
