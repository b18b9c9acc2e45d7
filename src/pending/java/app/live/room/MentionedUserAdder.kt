/*
 * Adds the name to the set from getUnreadIds; repeated names are no-ops.
 */
package app.live.room

private class MentionedUserAdder(
    private val fragment: PushInteractiveFragment,
) : (String) -> Unit {
    override fun invoke(name: String) {
        fragment.getUnreadIds().add(name)
    }
}
