/*
 * Turns a share target into a link string. The streamer region picks one ShareLinkDomain, and the
 * target's kind picks the path and query parameters built on that domain. Live and Replay links
 * add four fixed parameters before the id, Profile adds only the user id, and Homepage has only a
 * path. TormeLin is handed to ShareLinkDomain.buildTormeLinLink, and Custom is returned unchanged.
 */
package app.share

import android.net.Uri
import app.share.ShareLinkDomain.Companion.HOMEPAGE
import app.share.ShareLinkDomain.Companion.LIVE
import app.share.ShareLinkDomain.Companion.PROFILE
import app.share.ShareLinkDomain.Companion.REPLAY
import com.privolor.waveradio.dto.UserDto

object DeepLinkResolver {

    fun resolveDeepLink(
        region: UserDto.StreamerRegion?,
        target: ShareTarget
    ): String {
        // JP and TH map to their own domains, while null or any other region falls back to TW.
        val linkDomain = when (region) {
            UserDto.StreamerRegion.JP -> ShareLinkDomain.JP
            UserDto.StreamerRegion.TH -> ShareLinkDomain.TH
            else -> ShareLinkDomain.TW
        }

        // Each path is a page constant joined to the domain's endfix, so LIVE with JP gives the
        // segment inappshareliveroomjp. appendEncodedPath leaves that segment unescaped, while
        // appendQueryParameter escapes values such as the id.
        return when (target) {
            is ShareTarget.Live -> Uri.parse(linkDomain.domain).buildUpon()
                .appendEncodedPath("${LIVE}${linkDomain.endfix}")
                .appendQueryParameter("pid", "deeplink_live")
                .appendQueryParameter("c", "deeplink_live")
                .appendQueryParameter("is_retargeting", "true")
                .appendQueryParameter("af_dp", "exampleapp://")
                .appendQueryParameter("w_live", target.id)
                .build()
                .toString()

            is ShareTarget.Replay -> Uri.parse(linkDomain.domain).buildUpon()
                .appendEncodedPath("$REPLAY${linkDomain.endfix}")
                .appendQueryParameter("pid", "deeplink_replay")
                .appendQueryParameter("c", "deeplink_replay")
                .appendQueryParameter("is_retargeting", "true")
                .appendQueryParameter("af_dp", "exampleapp://")
                .appendQueryParameter("w_play", target.id)
                .build()
                .toString()

            is ShareTarget.Profile -> {
                // Unlike Live and Replay, the profile link carries none of the fixed parameters.
                Uri.parse(linkDomain.domain).buildUpon()
                    .appendEncodedPath("$PROFILE${linkDomain.endfix}")
                    .appendQueryParameter("w_user", target.id)
                    .build()
                    .toString()
            }

            is ShareTarget.TormeLin -> ShareLinkDomain.buildTormeLinLink(
                linkEnum = linkDomain,
                tormeLinId = target.id,
                userId = target.userId
            )

            is ShareTarget.Custom -> target.url

            is ShareTarget.Homepage -> Uri.parse(linkDomain.domain).buildUpon()
                .appendEncodedPath("$HOMEPAGE${linkDomain.endfix}")
                .build()
                .toString()
        }
    }
}
