package app.purchase

/**
 * Sealed, so a when over these three objects needs no else branch.
 */
sealed class PurchaseState {

  object Primary : PurchaseState()

  object Secondary : PurchaseState()
  object Tertiary : PurchaseState()
}
