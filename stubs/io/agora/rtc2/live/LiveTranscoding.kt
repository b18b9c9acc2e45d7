// Stand-in for the Agora RTC SDK's LiveTranscoding (io.agora.rtc:full-sdk, not loadable on the JVM): the layout a stream would use.
package io.agora.rtc2.live

class LiveTranscoding {
    class TranscodingUser {
        var uid = 0
        var x = 0
        var y = 0
        var width = 0
        var height = 0
        var zOrder = 0
        var alpha = 1f
        var audioChannel = 0
    }

    var width = 360
    var height = 640
    var videoBitrate = 400
    var audioChannels = 1
    private var users = ArrayList<TranscodingUser>()

    fun setUsers(users: ArrayList<TranscodingUser>) {
        this.users = users
    }
}
