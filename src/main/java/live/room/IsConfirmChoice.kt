/*
 * Tests a dialog result: true only for DialogResult.Confirm, false otherwise.
 */
package live.room

import app.DialogResult

internal object IsConfirmChoice : (DialogResult) -> Boolean {
    override fun invoke(result: DialogResult): Boolean {
        return result == DialogResult.Confirm
    }
}
