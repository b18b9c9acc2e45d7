// Stand-in for Tencent VAP's ScaleType (io.github.tencent:vap, not served).
package com.tencent.qgame.animplayer.util

enum class ScaleType { FIT_CENTER }
