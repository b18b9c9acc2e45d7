/*
 * Maps nullable honor DTOs to domain models. Missing strings become empty strings, and a missing
 * campaign type becomes 0 before it is parsed. A null collection stays null rather than becoming
 * an empty collection.
 */
package app.honor2

import com.privolor.waveradio.dto.collections.gift.CampaignType
import com.privolor.waveradio.feature.honor.data.dto.HonorCollectionDto
import com.privolor.waveradio.feature.honor.data.dto.HonorDto
import com.privolor.waveradio.feature.honor.domain.model.Honor
import com.privolor.waveradio.feature.honor.domain.model.HonorCollection
import com.privolor.waveradio.feature.honor.domain.model.HonorType

fun HonorDto.toHonor(): Honor {
    return Honor(
        id = id ?: "",
        name = name ?: "",
        iconUrl = iconUrl ?: "",
        type = HonorType.fromInt(type),
        collection = collection?.let { it.toHonorCollection() }
    )
}

fun HonorCollectionDto.toHonorCollection() = HonorCollection(
    campaignType = CampaignType.parse(campaignType ?: 0),
    campaignId = campaignId ?: ""
)
