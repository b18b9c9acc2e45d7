/*
 * Builds reward item holders for a list adapter and hands each one the check-in data stored by
 * setDto.
 */
package app.dailycheckin

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.DailyCheckInDto
import com.privolor.waveradio.dto.DailyCheckInDto.Reward

class DailyCheckInRewardFactory : ItemBuilder<Reward> {
    private lateinit var dto: DailyCheckInDto

    override fun getItemType(): Class<Reward> = Reward::class.java

    override fun createViewHolder(itemView: View): ItemHolder<Reward> {
        return RewardViewHolder(itemView,dto)
    }

    override fun getLayoutId() = R.layout.item_dailycheckinreward

    /**
     * Must be called before the adapter creates any holder, because createViewHolder reads the
     * lateinit dto and throws if it is still unset.
     */
    fun setDto(dto: DailyCheckInDto){
        this.dto = dto
    }
}
