// Stand-in for the camera beauty-filter engine (a native GL library that can't load on the JVM): keeps the latest preview frame and whether filtering runs.
package filter

class FilterEngine {
    var running = true; private set
    var frame: ByteArray? = null; private set
    var frameSize = 0 to 0; private set

    fun setPreviewData(data: ByteArray, height: Int, width: Int) {
        if (!running) return
        frame = data
        frameSize = width to height
    }

    fun pause() { running = false }

    fun resume(clearFrame: Boolean) {
        running = true
        if (clearFrame) frame = null
    }
}
