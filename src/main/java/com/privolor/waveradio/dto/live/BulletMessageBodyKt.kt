/*
 * Picks the free count in a FreeBulletDto that matches a bullet type's category.
 */
@file:JvmName("BulletMessageBodyKt")

package com.privolor.waveradio.dto.live

import com.privolor.waveradio.dto.Message

/**
 * Only Original, Royal, AllRoom and Red have counts; any other type gives 0 free uses.
 */
fun FreeBulletDto.getFreeCount(info: BulletMessageTypeInfo) = when (info.bulletType) {
    Message.BulletMessage.Type.Original -> originalFreeCount
    Message.BulletMessage.Type.Royal -> royalFreeCount
    Message.BulletMessage.Type.AllRoom -> allRoomFreeCount
    Message.BulletMessage.Type.Red -> redFreeCount
    else -> 0
}
