package socialshare

import com.privolor.waveradio.api.socialshare.SocialShareApiSource

/** The share-image templates, from the server's share API. */
class SocialShareRepository(private val apiSource: SocialShareApiSource)
