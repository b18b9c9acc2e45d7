/*
 * Adapts the daily-mission client into wheel data: reward lists become WheelItems with titles
 * rendered through the app context, and each draw becomes a target rotation angle. Both Singles
 * deliver on the Android main thread. The winning index is kept between spin calls.
 */
package spinwheel

import android.content.Context
import android.net.Uri
import app.api.model.DailyMissionRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single

/**
 * Spin wheel repository
 */
class DefaultSpinRepository(
    private val dailyMissionApiClient: DailyMissionRepository,
    private val applicationCtx: Context,
): ShareService {
    /**
     * Index of the previous winner; spin measures the next offset from it.
     */
    private var selectedIndex = 0

    override val rewards: Single<List<WheelItem>>
        get() = dailyMissionApiClient.getRewards()
            .map { rewards ->
                rewards.rewards.map { reward ->
                    WheelItem(
                        id = reward.id,
                        titleI18N = reward.titleI18n.getColoredHtmlString(applicationCtx),
                        imageUrl = reward.imageUrl ?: Uri.EMPTY
                    )
                }
            }.observeOn(AndroidSchedulers.mainThread())

    override fun spin(items: List<WheelItem>, lastAngle: Float): Single<SpinResult> {
        return dailyMissionApiClient.getDraw().map { draw ->

            val selectedItem = items.first {
                // If no item matches the drawn id, this throws and the Single fails.
                draw.id == it.id
            }
            val selectedIndex = items.indexOf(selectedItem)
            // Calculate the target angle
            val sectorAngle = 360f / items.size
            // Three to five full turns, inclusive.
            val rotations = (3..5).random() * 360f
            // Offset from the previous winner. For example, with 8 items (45° each), going from
            // index 2 to index 5 gives 360 - 3*45 = 225.
            val adjustedAngle = 360 - (selectedIndex - this.selectedIndex) * sectorAngle
            this.selectedIndex = selectedIndex
            val finalAngle = lastAngle + rotations + adjustedAngle

            SpinResult(
                selectedItem = selectedItem,
                finalAngle = finalAngle
            )
        }.observeOn(AndroidSchedulers.mainThread())
    }
}
