package socialshare

import com.privolor.waveradio.api.socialshare.SocialShareApiSource
import com.privolor.waveradio.dto.socialshare.ShareImageTemplate
import com.privolor.waveradio.util.data.Page
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/** The share-image templates, from the server's share API. */
class SocialShareRepository(private val apiSource: SocialShareApiSource) {

    /** The page after [page] (the first for an empty one), delivered on the main thread. */
    fun loadTemplates(page: Page<ShareImageTemplate>): Single<Page<ShareImageTemplate>> =
        apiSource.getTemplates(page.cursor.orEmpty(), ShareImageTemplate.Type.Image.value.toString())
            .observeOn(AndroidSchedulers.mainThread())
}
