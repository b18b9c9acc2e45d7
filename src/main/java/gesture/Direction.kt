/*
 * Maps an angle in degrees to a direction, with 0 meaning right and 90 meaning up.
 */
package gesture

enum class Direction {
    NOT_DETECTED, UP, DOWN, LEFT, RIGHT;

    companion object {
        fun fromAngle(angle: Double): Direction {
            // Ranges are inclusive and checked in order, so a boundary such as 45 takes the first
            // match, RIGHT; anything outside 0..360, including NaN, gives NOT_DETECTED.
            return when {
                inRange(angle, 0.0, 45.0) -> RIGHT
                inRange(angle, 45.0, 135.0) -> UP
                inRange(angle, 135.0, 225.0) -> LEFT
                inRange(angle, 225.0, 315.0) -> DOWN
                inRange(angle, 315.0, 360.0) -> RIGHT
                else -> NOT_DETECTED
            }
        }

        private fun inRange(angle: Double, start: Double, end: Double): Boolean {
            return start <= angle && angle <= end
        }
    }
}
