/*
 * Immutable description of one full-screen gift animation: its media (webp, optional sound, mask
 * list and file), labels, sender, receiver and pet, with displayType choosing the variant.
 */
package app.display.model

import android.net.Uri
import com.privolor.waveradio.dto.config.VffMask
import com.privolor.waveradio.dto.gift.Gift.DisplayType
import com.privolor.waveradio.dto.gift.UserInfo
import java.io.File
import java.time.Instant

data class NewFullScreenGift(
    val startTime:Instant?,
    val giftI18N: String,
    val giftLevelI18N: String,
    val webpUri:Uri,
    val giftId: String,
    val soundUrl: String?,
    val displayType:Int,
    val sender: UserInfo?,
    val receiver: UserInfo?,
    val petInfo: PetInfo?,
    val vffMasks: List<VffMask>? = null,
    val vffFile: File? = null,
){
    /**
     * Each flag is true only when displayType equals that DisplayType's type code.
     */
    val isCouple get() = displayType == DisplayType.Couple.type
    val isPet get() = displayType == DisplayType.Pet.type

    val isPetWithBackground get() = displayType == DisplayType.PetWithBackground.type
}
