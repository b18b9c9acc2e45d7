/*
 * Inflates a gzip byte array and collects the text one character at a time, using the platform
 * default charset.
 */
package app.bindingadapters

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream

object GzipStringDecoder {
    fun gunzipToString(data: ByteArray): String {
        val stringBuilder = StringBuilder()
        try {
            val gzipInputStream = GZIPInputStream(ByteArrayInputStream(data))
            BufferedReader(InputStreamReader(gzipInputStream)).use { bufferedReader ->
                var c = bufferedReader.read()
                while (c >= 0) {
                    stringBuilder.append(c.toChar())
                    c = bufferedReader.read()
                }
            }
        } catch (e: EOFException) {
            // A stream that ends early still returns the characters decoded before the end.
            e.printStackTrace()
        } catch (e: IOException) {
            // Any other read failure discards the partial text, including a bad gzip header thrown
            // by the constructor.
            e.printStackTrace()
            // Return empty string
            return ""
        }

        return stringBuilder.toString()
    }
}
