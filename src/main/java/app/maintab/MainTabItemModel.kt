package app.maintab

import app.accountlogin.MainTab
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import app.bindingadapters.DiffItem
import com.privolor.waveradio.R
import app.adapter.items.ItemDiffer

data class MainTabItemModel(
    val mainTab: MainTab,
    var textI18nKey: String,
    val iconDrawable: Drawable?,
    val unreadIconDrawable: Drawable?,
    @param:ColorRes val textColorRes: Int = R.color.white_50p,
    var isSelected: Boolean = false,
    var hasUnread: Boolean = false
) : DiffItem<MainTabItemModel> {
    // Payloads that rebind only the changed selection or unread state
    enum class SelectionPayload(
        override val diffFunction: MainTabViewHolder.(MainTabItemModel) -> Unit
    ) : ItemDiffer<MainTabItemModel, MainTabViewHolder> {
        Selected(
            diffFunction = MainTabViewHolder::bindSelected
        ),
        SetUnread(
            diffFunction = MainTabViewHolder::bindUnread
        )
    }

    /**
     * Only one payload is returned per change. If selection and unread both change, only Selected
     * is sent, so the unread state is not rebound through this payload.
     */
    override fun getChangePayload(item: MainTabItemModel): Any? {
        return when {
            isSelected != item.isSelected -> SelectionPayload.Selected
            hasUnread != item.hasUnread -> SelectionPayload.SetUnread
            else -> null
        }
    }
}
