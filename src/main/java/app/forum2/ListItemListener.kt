package app.forum2

/** A forum list row that can rebind one of its counts alone. */
interface ListItemListener {
    fun bindLikeCount(item: ForumDisplayItem<*>)

    fun bindRevenue(item: ForumDisplayItem<*>)

    fun bindCommentCount(item: ForumDisplayItem<*>)
}
