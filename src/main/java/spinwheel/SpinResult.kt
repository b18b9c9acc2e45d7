package spinwheel

/**
 * Spin result
 */
data class SpinResult(
    val selectedItem: WheelItem,
    val finalAngle: Float,
    val timestamp: Long = System.currentTimeMillis()
)
