/*
 * Predicate that keeps every gift dialog type except Dummy, returning false only for it.
 */
package live.room

import app.live.GiftDialogType

object DummyTypeFilter : (GiftDialogType) -> Boolean {
    override fun invoke(type: GiftDialogType): Boolean {
        return type != GiftDialogType.Dummy
    }
}
