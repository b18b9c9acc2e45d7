package app.remote

/**
 * 日志等级
 * 2 ERROR / 3 WARM / 4 INFO
 * @property value Int
 */
enum class LogLevel(val value: Int) {
    /**
     * Each value is the level number sent in LogInfoBody.level.
     */
    ERROR(2),
    WARM(3),
    INFO(4),
}
