/*
 * Defines a pub/sub channel whose default methods hand work to a shared helper. An incoming
 * payload is Base64-decoded, gunzipped to text, parsed by Gson into a Message and pushed to the
 * caller's subject as a ReceivedMessage event. Retrying always unsubscribes first, then reruns the
 * action only for low attempt counts.
 */
package app.pubsub

import android.text.TextUtils
import android.util.Base64
import app.bindingadapters.GzipStringDecoder
import app.liveroom.PubSubClient
import com.google.gson.Gson
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.message.pubsub.PubSubTokenDto
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.subjects.Subject

interface PubSubChannel {

    fun connectionEvents(): Observable<Unit>

    fun state(): Observable<PubSubClient.Event>

    fun subscribe(tokenDto: PubSubTokenDto)
    fun unsubscribe()

    fun handleMessage(data: String, gson: Gson, stateSubject: Subject<PubSubClient.Event>) =
        PubSubHelper.handleMessage(this, data, gson, stateSubject)

    fun retryAfterDelay(count: Int, action: () -> Unit) = PubSubHelper.unsubscribeAndRun(this, count, action)

    object PubSubHelper {

        // Yields null when data is null or gunzip throws; the exception is logged, not rethrown.
        private fun decompressMessage(instance: PubSubChannel, data: ByteArray?): String? {
            var message: String? = null
            try {
                if (data != null) {
                    message = GzipStringDecoder.gunzipToString(data)
                }
            } catch (e: Exception) {
                message = null
                Timber.e(e)
            }

            Timber.d(instance.javaClass.simpleName + " hash:" + instance.hashCode() + " decompressMsg) %s", message?:"")
            return message
        }

        fun handleMessage(
                instance: PubSubChannel,
                data: String,
                gson: Gson,
                stateSubject: Subject<PubSubClient.Event>) {

            val message = decompressMessage(instance, Base64.decode(data, Base64.DEFAULT))
            // isEmpty covers both null and "", so a failed decompression emits nothing.
            if (!TextUtils.isEmpty(message)) {
                try {
                    // The !! turns a null parse result into an exception caught below, so only
                    // non-null messages reach the subject.
                    val deserializedMessage = gson.fromJson<Message>(message, Message::class.java)!!
                    stateSubject.onNext(PubSubClient.Event.ReceivedMessage(deserializedMessage))
                } catch (e: Exception) {
                    Timber.e(instance.javaClass.simpleName + " handleMessage fail " + e + " json: " + message)
                }

            }
        }

        // Unsubscribes, then runs the action only while fewer than three attempts were made
        fun unsubscribeAndRun(instance: PubSubChannel, count: Int, action: () -> Unit) {
            // Runs on every call, so count 2 unsubscribes and retries, while count 3 only
            // unsubscribes.
            instance.unsubscribe()
            if (count < 3) {
                action.invoke()
            }
        }
    }

}
