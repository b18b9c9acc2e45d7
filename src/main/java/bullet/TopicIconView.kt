/*
 * Shows a topic as an icon beside a text label. IconTextRowBinding is inflated and attached at
 * construction, and bind sets both views from a Data value whose iconRes must be a drawable
 * resource id.
 */
package bullet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import app.ui.binding.IconTextRowBinding

class TopicIconView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = IconTextRowBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(data: Data) {
        binding.iconImage.setImageResource(data.iconRes)
        binding.labelText.text = data.topic
    }

    data class Data(@DrawableRes val iconRes: Int, val topic: String)
}
