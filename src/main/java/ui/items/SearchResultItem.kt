/*
 * Makes a user search result diffable: identity comes from the user id, and a follow-state change
 * yields a payload that only refreshes the follow button.
 */
package ui.items

import app.adapter.items.ItemDiffer
import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.search.SearchUserViewHolder

data class SearchResultItem(val user: UserDto, val showFollow: Boolean): DiffItem<SearchResultItem> {

    /**
     * Two results count as the same row when the user ids match, even if showFollow or other user
     * fields differ.
     */
    override fun isSameItem(item: SearchResultItem): Boolean {
        return this.user.id == item.user.id
    }

    /**
     * Returns a payload only for a followState change. For example, same id and a new name gives
     * null, while the same id with a new followState gives FollowState.
     */
    override fun getChangePayload(item: SearchResultItem): Any? {
        return if (this.user.followState != item.user.followState)
        {
            SearchResultItem.DiffType.FollowState
        } else null
    }

    enum class DiffType(override val diffFunction: (
            viewHolder: SearchUserViewHolder,
            item: SearchResultItem) -> Unit
                    ) : ItemDiffer<SearchResultItem, SearchUserViewHolder> {

        /**
         * Applies the FollowState payload by calling updateFollowButton on the holder with the new
         * item.
         */
        FollowState( {
                viewHolder, item -> viewHolder.updateFollowButton(item)
        })

    }
}
