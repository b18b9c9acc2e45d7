package app.live.summary

import app.BaseFragment

/** The result page shown in the room when the server ends the live: the streamer's result page of app.liveroom2. */
object StreamSummaryFragment {
    fun newInstance(liveId: String): BaseFragment = app.liveroom2.LiveRoomFragment.newInstance()
}
