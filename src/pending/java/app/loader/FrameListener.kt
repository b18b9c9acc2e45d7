package app.loader

import frame.FrameConfig

/**
 * Callbacks for one frame load; onFrame runs once per loaded frame, and canHandle defaults to true
 * so a listener accepts every config unless it overrides it.
 */
internal interface FrameListener {
    /**
     * Called on start loading a frame.
     */
    fun onStart()

    /**
     * Called on finish loading a frame.
     */
    fun onComplete()

    /**
     * Called for each frame loaded.
     *
     * @param frameIndex The index of the frame being loaded.
     * @param config The configuration of the frame.
     */
    fun onFrame(frameIndex: Int, config: FrameConfig)

    /**
     * Called on cancel loading a frame.
     */
    fun onCancel()

    /**
     * Called on loading a frame failed.
     */
    fun onFailed(
        errorType: Int,
        errorMsg: String,
        config: FrameConfig? = null
    )

    /**
     * Check if this listener can handle the frame.
     */
    fun canHandle(config: FrameConfig): Boolean = true
}
