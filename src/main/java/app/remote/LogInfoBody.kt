/*
 * Gson body for a log upload: level takes a LogLevel value, msg and project have defaults, and
 * data carries the description text.
 */
package app.remote

import com.google.gson.annotations.SerializedName

data class LogInfoBody (
    // 项目名称
    @SerializedName("project")
    val project: String = "wave",
    // <- LogLevel> 输出日志等级
    @SerializedName("level")
    val level: Int,
    // 开发者输入输出信息
    @SerializedName("msg")
    val msg: String = "Android log",
    @SerializedName("data")
    val data: Data
) {

    data class Data(
        // 输出日志的具体描述
        @SerializedName("description")
        val description: String
    )
}
