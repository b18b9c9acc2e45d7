/*
 * Marker value used as the single header row in the cash-out list.
 */
package cashout2

object CashOutHeader
