/*
 * Opens the daily challenge description page in a custom tab. It picks one of two event pages
 * based on the user's streamer region.
 */
package com.privolor.waveradio.maintab.daily

import android.net.Uri
import app.util.UriUtils
import com.privolor.waveradio.dto.UserDto

class DescriptionUrlOpener(private val fragment: DailyMissionWrapperFragment)
    : Function1<UserDto, Unit> {

    override fun invoke(userDto: UserDto) {
        openDescription(userDto)
    }

    // region Methods
    private fun openDescription(userDto: UserDto) {
        // Users whose streamer region is Japan get the Japanese page; every other user gets the
        // default page.
        val descriptionUrl = if (userDto.isStreamerRegionAtJapan())
            "https://events.app.example/23175-dailychallenge-description-jp-v2"
        else
            "https://events.app.example/23173-dailychallenge-description-v2"
        // requireContext throws if the fragment is detached when the user value arrives.
        UriUtils.openInCustomTab(Uri.parse(descriptionUrl), fragment.requireContext())
    }
    // endregion Methods
}
