/*
 * Enumerates leaderboard time windows, each pairing a numeric period code for the API with the
 * localization key of its tab label; LeaderboardTime is an alias, so both names refer to the same
 * enum.
 */
package leaderboard2

typealias LeaderboardTime = LeaderboardPeriod

enum class LeaderboardPeriod {
    AllTime {
        override val apiTypeValue: Int get() = 1
        override val tabI18nKey: String get() = "leaderboard_tab_follow_alltime"
    },
    Hourly {
        override val apiTypeValue: Int get() = 5
        override val tabI18nKey: String get() = "leaderboard_tab_day"
    },
    Daily {
        override val apiTypeValue: Int get() = 4
        override val tabI18nKey: String get() = "leaderboard_tab_day"
    },
    Weekly {
        override val apiTypeValue: Int get() = 3
        override val tabI18nKey: String get() = "leaderboard_tab_week"
    },
    Monthly {
        override val apiTypeValue: Int get() = 2
        override val tabI18nKey: String get() = "leaderboard_tab_month"
    },

    // The shifted periods reuse the API type of their base period.
    DailyShift {
        override val apiTypeValue: Int get() = 4
        override val tabI18nKey: String get() = "leaderboard_history_tab_yesterday"
    },
    WeeklyShift {
        override val apiTypeValue: Int get() = 3
        override val tabI18nKey: String get() = "leaderboard_history_tab_lastweek"
    },
    MonthlyShift {
        override val apiTypeValue: Int get() = 2
        override val tabI18nKey: String get() = "leaderboard_history_tab_lastmonth"
    },
    ;

    /**
     * Not unique across constants, so code that maps a number back to a period cannot tell, say,
     * Daily (4) from DailyShift (4).
     */
    abstract val apiTypeValue: Int
    /**
     * Key looked up for the tab title; Hourly and Daily return the same key, so their tabs show
     * the same text.
     */
    abstract val tabI18nKey: String
}
