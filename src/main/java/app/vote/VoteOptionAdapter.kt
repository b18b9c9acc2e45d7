/*
 * A RecyclerView adapter that lists vote options and keeps a single selection, tracked by index. A
 * row click marks that row's own views as selected. The adapter callback then stores the index,
 * rebinds the previously selected row to clear it, and calls optionSelected. The caller reads
 * selectedId afterwards.
 */
package app.vote

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.dto.Message
import app.ui.binding.ImageTextBinding
import app.di.ImageLoader

class VoteOptionAdapter(
    private val options: List<Message.VoteInfo.Option>,
    private val optionSelected: () -> Unit,
) : RecyclerView.Adapter<VoteOptionAdapter.OptionViewHolder>() {
    /**
     * -1 means nothing is selected yet. Reading selectedId while it is -1 makes the list lookup
     * throw, so read it only after optionSelected has fired.
     */
    private var selectedIndex = -1

    class OptionViewHolder(
        private val binding: ImageTextBinding,
        private val onClick: (Int) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.container.setOnClickListener {
                binding.container.isSelected = true
                binding.ivSelected.visibility = View.VISIBLE
                onClick(adapterPosition)
            }
        }

        fun bind(data: Message.VoteInfo.Option, isSelected: Boolean) = with(binding) {
            captionText.text = data.name
            ImageLoader.with(binding.iconImage)
                .load(data.imageUrl)
                .circleCrop()
                .into(iconImage)

            container.isSelected = isSelected
            ivSelected.visibility = if (isSelected) View.VISIBLE else View.GONE
        }
    }

    val selectedId: String
        get() = options[selectedIndex].id

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        // Selection is taken from selectedIndex, so recycled holders show the correct state.
        holder.bind(options[position], selectedIndex == position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val binding = ImageTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OptionViewHolder(binding) {
            // A click on the row that is already selected changes nothing and does not call
            // optionSelected.
            if (it != selectedIndex) {
                if (selectedIndex > -1) {
                    // Only the old row is rebound, which clears its highlight. The clicked row was
                    // already updated by its own click listener.
                    notifyItemChanged(selectedIndex)
                }
                selectedIndex = it
                optionSelected()
            }
        }
    }

    override fun getItemCount(): Int = options.size
}
