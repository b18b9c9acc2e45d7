/*
 * Forwards a clicked mentioned name to the fragment's onMentionedUserClick handler.
 */
package app.live.room

private class MentionedUserClickRef(
    private val fragment: PushInteractiveFragment,
) : (String) -> Unit {
    override fun invoke(name: String) {
        fragment.onMentionedUserClick(name)
    }
}
