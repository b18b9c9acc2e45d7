/*
 * Maps any error to GiftDialogType.Dummy, discarding the error itself.
 */
package live.room

import app.live.GiftDialogType

object ErrorToDummyMapper : (Throwable) -> GiftDialogType {
    override fun invoke(error: Throwable) = GiftDialogType.Dummy

}
