/*
 * Supplies wheel rewards and spin results; lastAngle defaults to zero.
 */
package spinwheel

import io.reactivex.Single

interface ShareService{

    val rewards: Single<List<WheelItem>>
    fun spin(
        items: List<WheelItem>,
        lastAngle: Float = 0f
    ): Single<SpinResult>
}
