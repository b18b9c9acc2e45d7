/*
 * Parses the frame array into SpriteLayer objects keyed by layer id; a later entry with a repeated
 * id replaces the earlier one.
 */
package app.bitmap

import android.util.SparseArray
import org.json.JSONObject

class SpriteLayers(json: JSONObject) {
    val layers: SparseArray<SpriteLayer> = SparseArray()

    init {
        val frames = json.getJSONArray("frame")
        val count = frames?.length() ?: 0

        for (i in 0 until count) {
            val item = frames?.getJSONObject(i) ?: continue
            val layer = SpriteLayer(item)
            layers.put(layer.id, layer)
        }
    }
}
