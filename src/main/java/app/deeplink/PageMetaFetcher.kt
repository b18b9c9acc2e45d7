/*
 * Downloads HTML documents for a list of URLs with Jsoup on the io scheduler and delivers them on
 * the Android main thread. Documents are kept in an in-memory cache so repeated URLs skip the
 * network. A failure on any URL replaces the whole result with an empty list.
 */
package app.deeplink

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger
import org.jsoup.nodes.Document
import org.jsoup.Jsoup
import java.util.Collections
import java.util.LinkedHashMap

class PageMetaFetcher {

    // Documents already fetched, keyed by URL.
    private val cache: MutableMap<String, Document> =
        Collections.synchronizedMap(LinkedHashMap())

    /**
     * onErrorReturn sits before observeOn, so the fallback runs off the main thread and only its
     * result is moved there.
     */
    fun fetchMetas(urlList: List<String>): Single<List<Pair<String, Document>>> =
        Single.create<List<Pair<String, Document>>> { fetchDocuments(urlList, it) }
            .subscribeOn(Schedulers.io())
            .onErrorReturn(::fallbackOnError)
            .observeOn(AndroidSchedulers.mainThread())

    private fun fetchDocuments(
        urlList: List<String>,
        emitter: io.reactivex.rxjava3.core.SingleEmitter<List<Pair<String, Document>>>,
    ) {
        // URLs are fetched one after another in list order. If a URL appears twice, its second
        // occurrence is served from the cache entry stored by the first.
        val newUrlList = urlList.map { url ->
            if (cache[url] != null) {
                Logger.debug("jsoup from cache")
                url to cache.getValue(url)
            } else {
                Logger.debug("jsoup from network")
                // An exception thrown by get() inside Single.create reaches onError, so one bad
                // URL drops the results for the whole list. Documents cached before the failure
                // stay cached.
                val document = Jsoup.connect(url)
                    .userAgent("Wave")
                    .followRedirects(true)
                    .get()
                cache[url] = document
                url to document
            }
        }
        // Pairs keep the order of the input list.
        emitter.onSuccess(newUrlList)
    }

    /**
     * Logs the error and returns an empty list, so subscribers always get a success value.
     */
    private fun fallbackOnError(it: Throwable): List<Pair<String, Document>> {
        Logger.error("jsoup getMeta error $it")
        return emptyList()
    }
}
