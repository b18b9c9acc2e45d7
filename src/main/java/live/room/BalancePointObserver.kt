/*
 * Pushes each new balance value straight into the comment view's balancePoint, with no filtering
 * or conversion.
 */
package live.room

import app.ui.binding.LiveRoomBinding

class BalancePointObserver(
    val binding: LiveRoomBinding
) : (Int) -> Unit {
    override fun invoke(balance: Int) {
        onBalancePointChanged(balance)
    }

    private fun onBalancePointChanged(balance: Int) {
        binding.commentView.balancePoint = balance
    }
}
