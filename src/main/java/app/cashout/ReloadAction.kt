/*
 * Answers a Unit event by having the fragment show its account type dialog.
 */
package app.cashout

internal class ReloadAction(
    private val fragment: KycFragment,
) : (Unit) -> Unit {

    override fun invoke(unit: Unit) {
        fragment.showAccountTypeDialog()
    }
}
