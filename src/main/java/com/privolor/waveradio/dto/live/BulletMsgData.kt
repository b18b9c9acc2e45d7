/*
 * Groups bullet type settings with free counts, which getFreeCount combines.
 */
package com.privolor.waveradio.dto.live

data class BulletMsgData(
    val typeInfoList: List<BulletMessageTypeInfo>,
    val freeBulletDto: FreeBulletDto
)
