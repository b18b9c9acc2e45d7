/*
 * Enumerates profile roles, each with an integer value and its own enableBlock answer; of the five
 * roles, only STREAMER allows blocking, and all others return false.
 */
package admin.ui

enum class ProfileRole(val value: Int) {
    VIEWER(0) {
        override fun enableBlock(): Boolean {
            return false
        }
    },
    STREAMER(1) {
        override fun enableBlock(): Boolean {
            return true
        }
    },
    PLANET(2) {
        override fun enableBlock(): Boolean {
            return false
        }
    },
    GROUP_CHAT(3) {
        override fun enableBlock(): Boolean {
            return false
        }
    },
    Circle(4) {
        override fun enableBlock(): Boolean {
            return false
        }
    };
    abstract fun enableBlock(): Boolean
}
