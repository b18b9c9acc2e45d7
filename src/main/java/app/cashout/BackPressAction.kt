/*
 * Passes a Unit event on to the fragment's main tab view as a back press.
 */
package app.cashout

internal class BackPressAction(
    private val fragment: KycFragment,
) : (Unit) -> Unit {

    override fun invoke(unit: Unit) {
        fragment.mainTabView.onBackPressed()
    }
}
