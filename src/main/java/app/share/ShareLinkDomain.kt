package app.share

import android.net.Uri

enum class ShareLinkDomain(val domain: String, val endfix: String, val tormeLinPrefix: String) {
    /**
     * The endfix is appended directly to the path constant, for example "inappshareliveroom" plus
     * "tw".
     */
    TW("https://share-tw.example/tEt5", "tw", "9lbnwexi"),
    JP("https://share-jp.example/cCTa", "jp", "lvpv3825"),
    TH("https://share-th.example/QBvI", "th", "");

    companion object {
        const val HOMEPAGE = "inappsharehomepage"
        const val LIVE = "inappshareliveroom"
        const val REPLAY = "inappsharereplay"
        const val PROFILE = "inappshareprofile"
        const val SOUND_MARK = "inappsharesoundmark"

        fun buildTormeLinLink(
            linkEnum: ShareLinkDomain,
            tormeLinId: String,
            userId: String
        ): String {
            // appendEncodedPath keeps the slash between prefix and path as a segment separator; TH
            // has an empty prefix, so the bare leading slash of its path is dropped.
            return Uri.parse(linkEnum.domain).buildUpon()
                .appendEncodedPath("${linkEnum.tormeLinPrefix}/$SOUND_MARK${linkEnum.endfix}".removePrefix("/"))
                .appendQueryParameter("w_tormelin", tormeLinId)
                .appendQueryParameter("w_user", userId)
                .build()
                .toString()
        }
    }
}
