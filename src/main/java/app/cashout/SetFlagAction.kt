/*
 * Passes a boolean to the fragment as its submit-enabled state.
 */
package app.cashout

internal class SetFlagAction(
    private val fragment: KycFragment,
) : (Boolean) -> Unit {

    override fun invoke(flag: Boolean) {
        fragment.setSubmitEnabled(flag)
    }
}
