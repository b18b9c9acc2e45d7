package app.controls

/** The tools of the live room's control panel, in the order the panel shows them. */
enum class ControlType {
    Vote, Monitor, GroupCall, Admin, Background, Sticker, BeautyFilter, Share, Camera, Flip, Chat
}
