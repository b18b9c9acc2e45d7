/*
 * Picks a member row's action: none, a remove link, or a check mark with its selection.
 */
package app.groupchat2

sealed class MemberActionState {
    object HiddenAction : MemberActionState()
    object RemovableAction : MemberActionState()
    data class WithCheckBox(val hasSelected: Boolean) : MemberActionState()

}
