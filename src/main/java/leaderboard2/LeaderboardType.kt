/*
 * Enumerates leaderboard categories, each giving the numeric category code sent to the API and the
 * localization key for its tab title.
 */
package leaderboard2

enum class LeaderboardType {
    Cookie {
        override val apiTypeValue: Int get() = 2
        override val tabI18nKey: String get() = "leaderboard_tab_cookie"
    },
    Follower {
        override val apiTypeValue: Int get() = 1
        override val tabI18nKey: String get() = "leaderboard_tab_follow"
    },
    Receive {
        override val apiTypeValue: Int get() = 3
        override val tabI18nKey: String get() = "leaderboard_tab_dj"
    },

    Send {
        override val apiTypeValue: Int get() = 4
        override val tabI18nKey: String get() = "leaderboard_tab_follower"
    },

    /**
     * Magnate is drawn with the diamond icon like Receive, while Send falls back to the score icon
     * in both view holders.
     */
    Magnate {
        override val apiTypeValue: Int get() = 4
        override val tabI18nKey: String get() = "leaderboard_tab_magnate"
    },

    Rose {
        override val apiTypeValue: Int get() = 9
        override val tabI18nKey: String get() = "rose_gift_list_title"
    },

    Pet {
        override val apiTypeValue: Int get() = 10
        override val tabI18nKey: String get() = ""
    },
    ;

    /**
     * Not unique: Send and Magnate both return 4, so the code alone does not identify the type.
     */
    abstract val apiTypeValue: Int
    abstract val tabI18nKey: String
}
