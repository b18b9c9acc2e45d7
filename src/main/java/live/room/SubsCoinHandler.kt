/*
 * Stores the received subscription gift coin amount on the comment view's subsGiftCoin property.
 */
package live.room

import app.ui.binding.LiveRoomBinding

internal class SubsCoinHandler(private val binding: LiveRoomBinding) : (Int) -> Unit {
    override fun invoke(i: Int) {
        showSubsCoin(i)
    }

    private fun showSubsCoin(amount: Int) {
        binding.commentView.subsGiftCoin = amount
    }
}
