/*
 * Carries a purchase outcome as an optional error, null by default.
 */
package app.purchase

class PurchaseResult2(

  val error: Throwable? = null,

  )
