/*
 * Holds position, size and radius values; toString prints all five fields by name.
 */
package app.bindingadapters

data class MaskData(val x: Float, val y: Float, val width: Int, val height: Int, val radius: Float) {
    override fun toString(): String {
        return "MaskData(x=$x, y=$y, width=$width, height=$height, radius=$radius)"
    }
}
