/*
 * Marks the live room as needing refresh, then asks the view model to refresh it.
 */
package app.live.room

internal class ShowAndRefreshAction(private val liveRoom: LiveRoomFragment) : () -> Unit {
    override fun invoke() {
        liveRoom.needsRefresh = true
        val pushStreamViewModel = liveRoom.pushStreamViewModel
        pushStreamViewModel.refreshRoom()
    }
}
