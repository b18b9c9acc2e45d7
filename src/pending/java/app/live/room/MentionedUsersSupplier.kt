/*
 * Supplies the set from getUnreadIds, the same source MentionedUserAdder writes to.
 */
package app.live.room

private class MentionedUsersSupplier(
    private val fragment: PushInteractiveFragment,
) : () -> MutableSet<String> {
    override fun invoke(): MutableSet<String> {
        return fragment.getUnreadIds()
    }
}
