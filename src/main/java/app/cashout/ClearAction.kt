/*
 * Answers a Unit event by having the fragment show its identity dialog.
 */
package app.cashout

internal class ClearAction(
    private val fragment: KycFragment,
) : (Unit) -> Unit {

    override fun invoke(unit: Unit) {
        fragment.showIdentityDialog()
    }
}
