/*
 * Puts a misc API source and a file cache behind Rx Singles, with API results delivered on the
 * Android main thread. getFile answers from the cache when the file exists and otherwise calls
 * downloadFile. downloadFile opens an HTTP GET stream, saves it to the cache under the url key,
 * then reads the file back.
 */
package app.remote

import io.reactivex.Single
import app.cache.ApiCache
import util.RxUtils
import com.privolor.waveradio.api.misc.MiscApiSource
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MiscRepository(
    private val miscApiSource: MiscApiSource,
    private val cache: ApiCache
) {

    fun openStream(safeUrl: String): Single<InputStream> {

        // Exceptions thrown here, such as a malformed URL or an IOException, reach the subscriber
        // through onError.
        return Single.create<InputStream> { emitter ->

            val uri = URL(safeUrl)
            var connection: HttpURLConnection

            connection = uri.openConnection() as HttpURLConnection

            connection.apply {

                connectTimeout = 30000

                readTimeout = 60000

                requestMethod = "GET"

                // Reading responseCode sends the request; only 200 succeeds, with the still-open
                // body stream, which the consumer then owns.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    emitter.onSuccess(inputStream)
                } else {
                    emitter.onError(Throwable("http fail: code: $responseCode,msg: $responseMessage"))
                }
            }
        }.subscribeOn(Schedulers.io())
    }



    fun getBanners(type: Int = 0, isNewbie: Boolean = false) = miscApiSource.getBanners(type, isNewbie).observeOn(AndroidSchedulers.mainThread())

    fun getConfig() = miscApiSource.getConfig().observeOn(AndroidSchedulers.mainThread())

    fun getI18nKey() = miscApiSource.getI18nKey().map { org.json.JSONObject(it.string()) }.observeOn(AndroidSchedulers.mainThread())


    fun getFile(url: String): Single<File> {
        val cachedFile = cache.getFile(url)
        // A null from the cache and a file deleted from disk both count as a miss.
        return if (cachedFile?.exists() == true) {
            Single.just(cachedFile)
        } else {
            // 如果文件不存在，则执行下载和保存操作
            downloadFile(url)
        }
    }

    fun downloadFile(url: String): Single<File> {
        return openStream(url)
            .map { inputStream -> inputStream to url }
            .flatMap { pair->
                val (body, url) = pair
                // The lookup after save depends on the same url key; a null then becomes an error.
                cache.save(url, body!!)
                val file = cache.getFile(url)
                if (file != null) {
                    Single.just(file)
                } else {
                    Single.error(Throwable("Failed to retrieve file from cache after saving."))
                }
            }
            .subscribeOn(Schedulers.io())
    }

    fun sendLog(level: LogLevel, msg: String): Single<Unit> = miscApiSource.sendLog(LogInfoBody(level = level.value, data = LogInfoBody.Data(msg))).toSingleDefault(Unit).compose(RxUtils.ioThread())
}
