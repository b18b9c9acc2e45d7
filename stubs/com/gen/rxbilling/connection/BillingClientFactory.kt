// Stand-in for RxBilling's connection classes (com.gen.rxbilling, not served): there is no billing service to bind.
package com.gen.rxbilling.connection

import android.app.Activity
import android.content.Context
import io.reactivex.Completable

interface Connectable {
    fun connect(): Completable
}

class BillingClientFactory(val context: Context)

class BillingServiceFactory(val activity: Activity)
