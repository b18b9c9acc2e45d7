/*
 * Lists the kinds of live-session events, each with a fixed string label in value; the labels mix
 * spaced words with lowercase underscore forms.
 */
package app.event

enum class LiveStateEvent(val value: String) {
    StreamerNetwork("Streamer Network"),
    CdnConnection("CDN Connection"),
    Killed("Killed"),
    Background("Background"),
    Foreground("Foreground"),
    MemoryWarning("Memory Warning"),
    LiveCycle("Live Cycle"),

    KeepAlive("Keep Alive"),
    Reconnect("Reconnect"),

    PushModule("Push Module"),
    Agora("agora"),
    BitRate("BitRate"),//码率

    /**
     * agora 主麦静音状态
     */
    AgoraMic("agora_mute_mic"),
    GroupCallMic("groupcall_mute_mic"),
    IpChanged("ip_changed")  //ip变化了
    ;
}
