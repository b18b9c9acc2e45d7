/*
 * Checks ItemDiffCallback over DiffItem lists: items of different classes never match, a
 * same-class item matches only at the same rank among its class unless position changes are
 * preserved, a changed item yields its own payload, and a full DiffUtil pass turns the old list
 * into the new one.
 */
package app.bindingadapters

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ItemDiffCallbackTest {
    /**
     * Header keeps the default change payload; only Row defines one.
     */
    data class Header(val title: String) : DiffItem<Header> {
        override fun isSameItem(item: Header) = title == item.title
    }

    data class Row(val id: Int, val text: String) : DiffItem<Row> {
        override fun isSameItem(item: Row) = id == item.id
        /**
         * The payload is "text" only when the text differs; otherwise null.
         */
        override fun getChangePayload(item: Row): Any? = if (text != item.text) "text" else null
    }

    @Test
    fun itemsOfDifferentClassesAreNeverTheSame() {
        val callback = ItemDiffCallback(listOf(Header("a")), listOf(Row(1, "a")))
        // Equal text "a" does not help: a Header and a Row are never the same item.
        assertFalse(callback.areItemsTheSame(0, 0))
    }

    @Test
    fun movedItemMatchesOnlyWhenItKeepsItsRankAmongItsClass() {
        val old = listOf(Header("h"), Row(1, "a"), Row(2, "b"))
        // Row 1 moves from position 1 to 2 but stays the first row.
        val sameRank = ItemDiffCallback(old, listOf(Header("h"), Header("x"), Row(1, "a"), Row(2, "b")))
        // Old position 1 and new position 2 are both the first Row, with id 1, so they match.
        assertTrue(sameRank.areItemsTheSame(1, 2))
        // Row 2 moves from the second row to the first.
        val newRank = ItemDiffCallback(old, listOf(Header("h"), Row(2, "b"), Row(1, "a")))
        // Old position 2 is the second Row but new position 1 is the first Row, so id 2 fails
        // despite being equal.
        assertFalse(newRank.areItemsTheSame(2, 1))
    }

    @Test
    fun preservingPositionChangesMatchesByIdentityAlone() {
        val callback = ItemDiffCallback(
            listOf(Header("h"), Row(1, "a"), Row(2, "b")),
            listOf(Header("h"), Row(2, "b"), Row(1, "a")),
            preservePositionChange = true
        )
        // With the flag the same comparison that failed above passes, since only isSameItem
        // decides.
        assertTrue(callback.areItemsTheSame(2, 1))
    }

    @Test
    fun contentChangeGivesThePayloadOfTheItem() {
        val callback = ItemDiffCallback(listOf(Row(1, "a")), listOf(Row(1, "b")))
        assertTrue(callback.areItemsTheSame(0, 0))
        // Same id but different text, so the contents differ and the Row's payload is returned.
        assertFalse(callback.areContentsTheSame(0, 0))
        assertEquals("text", callback.getChangePayload(0, 0))
    }

    @Test
    fun dispatchedUpdatesTurnTheOldListIntoTheNewOne() {
        val old = listOf(Row(1, "a"), Row(2, "b"), Row(3, "c"))
        val new = listOf(Row(1, "a"), Row(3, "c2"), Row(4, "d"))
        val events = mutableListOf<String>()
        // Updates are recorded as strings so the test can sum counts by kind.
        DiffUtil.calculateDiff(ItemDiffCallback(old, new)).dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) { events += "insert $position $count" }
            override fun onRemoved(position: Int, count: Int) { events += "remove $position $count" }
            override fun onMoved(fromPosition: Int, toPosition: Int) { events += "move $fromPosition $toPosition" }
            override fun onChanged(position: Int, count: Int, payload: Any?) { events += "change $position $count $payload" }
        })
        // Row 3 drops from the third row to the second, so by rank it is no longer the same item:
        // only row 1 is kept, two rows go and two come.
        assertEquals(2, events.filter { it.startsWith("insert") }.sumOf { it.split(" ")[2].toInt() })
        // Counts are summed because DiffUtil may batch neighbouring removals or insertions into
        // one call.
        assertEquals(2, events.filter { it.startsWith("remove") }.sumOf { it.split(" ")[2].toInt() })
        // No move or change, since the only kept row, Row 1, has equal contents.
        assertTrue(events.none { it.startsWith("move") || it.startsWith("change") })
    }
}
