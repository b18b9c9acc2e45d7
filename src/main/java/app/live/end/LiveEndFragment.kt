package app.live.end

import app.BaseFragment

/** The streamer's result page once the live is over: the one of app.liveroom2. */
object LiveEndFragment {
    fun newInstance(): BaseFragment = app.liveroom2.LiveRoomFragment.newInstance()
}
