/*
 * Shows a fixed list of HintItem values in a RecyclerView, binding each position's item into a
 * HintViewHolder built from a guideline card layout.
 */
package app.hint

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GuidelineCardBinding

class HintAdapter(
    private val hints: List<HintItem>
) : RecyclerView.Adapter<HintViewHolder>() {

    override fun onBindViewHolder(holder: HintViewHolder, position: Int) {
        holder.bind(hints[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HintViewHolder {
        // attachToParent is false because RecyclerView attaches the item view itself.
        val binding = GuidelineCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return HintViewHolder(binding)
    }

    override fun getItemCount(): Int = hints.size
}
