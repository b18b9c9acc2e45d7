/*
 * Pet display state: level, status type, animation file path and accessory file paths.
 */
package app.display.model

import com.privolor.waveradio.dto.pet.home.PetDto

data class PetInfo(
    val level: Int,
    val type: PetDto.PetStatus.PetStatusType,
    val animateFilePath: String,
    val accessoriesFilePath: List<String>
)
