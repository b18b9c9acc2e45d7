/*
 * Wraps one LiveDto as an adapter item, and data-class equality compares by that live.
 */
package recommend.lives

import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.LiveDto

data class RecommendLivesItem(
    val liveDto: LiveDto,
) : DiffItem<RecommendLivesItem>
