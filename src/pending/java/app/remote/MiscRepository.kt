package app.remote

import N8.y_2
import storage.ApiCache
import util.RxUtils
import com.privolor.waveradio.api.misc.MiscApiSource
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class MiscRepository(
    private val miscApiSource: MiscApiSource,
    private val cache: ApiCache
) {

    fun openStream(safeUrl: String): y_2<InputStream> {

        // A non-200 response becomes an error, and the connection is not closed here.
        return y_2.g<InputStream> { emitter ->

            val uri = URL(safeUrl)
            var connection: HttpURLConnection

            connection = uri.openConnection() as HttpURLConnection

            connection.apply {

                // Timeouts are in milliseconds: 30 s to connect, 60 s to read.
                connectTimeout = 30000

                readTimeout = 60000

                requestMethod = "GET"

                // Reading responseCode sends the request and blocks until the headers arrive.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    emitter.onSuccess(inputStream)
                } else {
                    emitter.onError(Throwable("http fail: code: $responseCode,msg: $responseMessage"))
                }
            }
        }.K(o9.a_2.b())
    }



    fun getBanners(type: Int = 0, isNewbie: Boolean = false) = miscApiSource.getBanners(type, isNewbie).z(Q8.a_2.a())

    fun getConfig() = miscApiSource.getConfig().z(Q8.a_2.a())

    fun getI18nKey() = miscApiSource.getI18nKey().x { org.json.b_2(it.string()) }.z(Q8.a_2.a())


    fun getFile(url: String): y_2<File> {
        val cachedFile = cache.getFile(url)
        // A cache entry whose file has been deleted is downloaded again.
        return if (cachedFile?.exists() == true) {
            y_2.w(cachedFile)
        } else {
            // 如果文件不存在，则执行下载和保存操作
            downloadFile(url)
        }
    }

    private fun downloadFile(url: String): y_2<File> {
        return openStream(url)
            .x { inputStream -> inputStream to url }
            .q { pair->
                val (body, url) = pair
                // The stream goes to the cache by URL, and the file is then read back from the
                // cache.
                cache.save(url, body!!)
                val file = cache.getFile(url)
                if (file != null) {
                    y_2.w(file)
                } else {
                    // Fails when the cache cannot return a file even after the save.
                    y_2.n(Throwable("Failed to retrieve file from cache after saving."))
                }
            }
            .K(o9.a_2.b())
    }

    /**
     * The server response body is dropped and replaced by Unit.
     */
    fun sendLog(level: LogLevel, msg: String): y_2<Unit> = miscApiSource.sendLog(LogInfoBody(level = level.value, data = LogInfoBody.Data(msg))).y(Unit).f(RxUtils.ioThread())
}
