/*
 * Builds one layer from JSON: reads its id from key i, turns each entry of obj into a FrameData
 * tagged with that id, then sorts them by z ascending.
 */
package app.bitmap

import org.json.JSONObject

class SpriteLayer(json: JSONObject) {

    val objects: ArrayList<FrameData> = ArrayList()
    val id: Int

    init {
        id = json.getInt("i")

        val objArray = json.getJSONArray("obj")
        val count = objArray?.length() ?: 0

        for (i in 0 until count) {
            val obj = objArray?.getJSONObject(i)
            obj?.let {
                objects.add(FrameData(id, it))
            }
        }

        // 按 z 升序排列
        objects.sortBy { it.z }
    }
}
