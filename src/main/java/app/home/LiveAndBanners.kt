/*
 * Bundles one home load: a list of lives with its next-page flag, the banners and a page of tag
 * streamers.
 */
package app.home

import com.privolor.waveradio.dto.BannerDto
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.util.data.Page

internal data class LiveAndBanners(
    val lives: List<LiveDto>,
    val hasNext: Boolean,
    val banners: List<BannerDto>,
    val tagStreamers: Page<UserDto>
)
