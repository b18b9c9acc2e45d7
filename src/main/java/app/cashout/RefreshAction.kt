/*
 * Answers a Unit event by having the fragment show its bank dialog.
 */
package app.cashout

internal class RefreshAction(
    private val fragment: KycFragment,
) : (Unit) -> Unit {

    override fun invoke(unit: Unit) {
        fragment.showBankDialog()
    }
}
