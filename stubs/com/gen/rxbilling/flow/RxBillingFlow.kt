// Stand-in for RxBilling's RxBillingFlow (com.gen.rxbilling, not served): there is no billing service to bind.
package com.gen.rxbilling.flow

import android.content.Context
import com.gen.rxbilling.connection.BillingServiceFactory
import com.gen.rxbilling.connection.Connectable
import io.reactivex.Completable

class RxBillingFlow(val context: Context, val factory: BillingServiceFactory) : Connectable {
    override fun connect(): Completable = Completable.complete()
}
