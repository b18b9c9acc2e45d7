package spinwheel

/**
 * Reward State
 */
sealed class RewardState {
    /**
     * Spin state Spinning
     */
    data object Spinning : RewardState()
    /**
     * Spin state Completed
     */
    data class Completed(val result: SpinResult) : RewardState()
    /**
     * Spin state IDLE
     */
    data object Idle : RewardState()
}
