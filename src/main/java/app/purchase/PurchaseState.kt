/*
 * Closed set of three purchase states, each a single shared object.
 */
package app.purchase

sealed class PurchaseState {

  object Default : PurchaseState()

  object Idle : PurchaseState()
  object TimeBonus : PurchaseState()
}
