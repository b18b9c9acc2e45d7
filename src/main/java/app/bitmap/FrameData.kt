/*
 * Parses one sprite frame entry from JSON into a source id, a z order, two rectangles built from
 * four-integer arrays, and an integer mt; a missing key or a short array throws during
 * construction.
 */
package app.bitmap

import com.tencent.qgame.animplayer.PointRect
import org.json.JSONObject

/**
 * The index argument receives the owning layer's id, not a position in a list.
 */
class FrameData(val index: Int, json: JSONObject) {
    val srcId: String
    val z: Int
    val frame: PointRect
    val mFrame: PointRect
    val mt: Int

    init {
        srcId = json.getString("srcId")
        z = json.getInt("z")

        val frameValues = json.getJSONArray("frame")
        frame = PointRect(
            frameValues.getInt(0), frameValues.getInt(1),
            frameValues.getInt(2), frameValues.getInt(3)
        )

        val mFrameValues = json.getJSONArray("mFrame")
        mFrame = PointRect(
            mFrameValues.getInt(0), mFrameValues.getInt(1),
            mFrameValues.getInt(2), mFrameValues.getInt(3)
        )
        mt = json.getInt("mt")
    }
}
