package app.chatlist

import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.privolor.waveradio.R

/** The row at the end of a list that stands for the next page while it loads; a tap may ask for it. */
open class LoadMoreModel : EpoxyModel<View>() {
    private var onClick: ((LoadMoreModel, View, Int) -> Unit)? = null

    override fun getDefaultLayout(): Int = R.layout.item_loading

    override fun bind(view: View) {
        view.setOnClickListener(onClick?.let { click -> View.OnClickListener { click(this, view, 0) } })
    }

    fun setOnClickListener(listener: (LoadMoreModel, View, Int) -> Unit) {
        onClick = listener
    }

    fun addIfVisible(visible: Boolean, controller: EpoxyController) = addIf(visible, controller)
}
