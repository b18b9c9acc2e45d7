/*
 * Lists past plate results with a close button, and shows empty text instead when there are none.
 * Assigning records rebuilds the adapter's items, wrapping each PlateType in a
 * RedBlueGameRecordListItem whose background type depends on its position. A close click is passed
 * to the onBackClick callback.
 */
package com.privolor.waveradio.live.view.games.redblue

import app.adapter.items.MultiTypeAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ImageButtonListBinding
import redblue.binding.RedBlueItemFactory

class RedBlueGameRecordsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = ImageButtonListBinding.inflate(LayoutInflater.from(context), this, true)

    private val adapter =
        MultiTypeAdapter(LayoutInflater.from(context), 1, arrayOf(RedBlueItemFactory()))

    /**
     * Only reassigning this property refreshes the list, because the setter is what triggers it.
     */
    var records: List<RedBlueGameView.PlateType> = listOf()
        set(value) {
            field = value
            updateRecordsList()
        }

    /**
     * While this is null, clicks on the close button do nothing.
     */
    var onBackClick: (() -> Unit)? = null

    init {
        binding.closeButton.setOnClickListener {
            onBackClick?.invoke()
        }

        binding.recordsRecyclerView.adapter = adapter

        // records is still empty at this point, so this call starts the view in its empty state.
        updateRecordsList()
    }

    private fun updateRecordsList() {
        // With no records, the list is hidden and the empty text is shown.
        if (records.isEmpty()) {
            binding.recordsRecyclerView.visibility = View.GONE
            binding.emptyTextView.visibility = View.VISIBLE
            return
        }

        binding.emptyTextView.visibility = View.GONE
        binding.recordsRecyclerView.visibility = View.VISIBLE

        // A single record gets Single rather than being both Top and Bottom.
        if (records.size == 1) {
            adapter.updateItems(
                items = listOf(
                    RedBlueGameRecordListItem(
                        records[0],
                        RedBlueGameRecordListItem.BackgroundType.Single
                    )
                ),
                false
            )
            return
        }

        // First and last records get their own edge styling.
        adapter.updateItems(
            items = records.mapIndexed { index, record ->
                RedBlueGameRecordListItem(
                    record,
                    when (index) {
                        // Index 0 is checked first, so 3 records come out as Top, Middle, Bottom
                        // and 2 records as Top, Bottom.
                        0 -> RedBlueGameRecordListItem.BackgroundType.Top
                        records.size - 1 -> RedBlueGameRecordListItem.BackgroundType.Bottom
                        else -> RedBlueGameRecordListItem.BackgroundType.Middle
                    }
                )
            },
            false
        )
    }
}

/**
 * These rename the binding's generic list and empty-text views for use above.
 */
private val ImageButtonListBinding.recordsRecyclerView get() = itemList
private val ImageButtonListBinding.emptyTextView get() = emptyText
