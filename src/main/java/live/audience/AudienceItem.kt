/*
 * Registers AudienceUser items with MultiTypeAdapter under the audience_profile_item layout. Each
 * created AudienceViewHolder shares the same config and avatar-click callback.
 */
package live.audience

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.AudienceUser
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config

class AudienceItem(
        private val config: Config,
        private val onAvatarClick: (UserDto) -> Unit
) : ItemBuilder<AudienceUser> {
    /**
     * The adapter matches items to this builder by this class.
     */
    override fun getItemType(): Class<AudienceUser> = AudienceUser::class.java
    override fun getLayoutId(): Int = R.layout.audience_profile_item

    override fun createViewHolder(itemView: View): ItemHolder<AudienceUser> =
            AudienceViewHolder(itemView, onAvatarClick, config)
}
