/*
 * Watches audio output devices and reports whether headphones are present. The constructor
 * registers an AudioDeviceCallback right away. Each add or remove event rescans all outputs
 * through detectHeadphoneState and pushes true or false into a subject that callers read through
 * connectionState. Scans run on the single scheduler, and their disposables go into the caller's
 * CompositeDisposable, so clearing it cancels pending scans.
 */
package app

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

class HeadphoneMonitor(private val context: Context, private val disposables: CompositeDisposable) {

    /**
     * A PublishSubject keeps no last value, so a subscriber sees only later changes and must call
     * detectHeadphoneState for the current state.
     */
    private val connectionSubject = PublishSubject.create<Boolean>()
    val connectionState: Observable<Boolean> = connectionSubject

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Registered with a null handler, so Android delivers these events on the main looper, and the
     * scan is moved off it below.
     */
    private val deviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
            // Runs the device scan on the single scheduler, so scans and emissions keep callback
            // order; emits true only when a headphone-type
            // output is present after the add, so adding a speaker emits nothing.
            Completable.create { emitter ->
                if (detectHeadphoneState().isConnected) {
                    connectionSubject.onNext(true)
                }
                emitter.onComplete()
            }.subscribeOn(Schedulers.single())
                .subscribe()
                .addTo(disposables)
        }

        // Mirrors the add path but emits false only when no headphone-type output is left, so
        // unplugging one of two headsets emits nothing.
        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
            Completable.create { emitter ->
                if (!detectHeadphoneState().isConnected) {
                    connectionSubject.onNext(false)
                }
                emitter.onComplete()
            }.subscribeOn(Schedulers.single())
                .subscribe()
                .addTo(disposables)
        }
    }

    init {
        // 오디오 장치 연결 그리고 연결 끊김 감지를 위한 콜백 등록
        audioManager.registerAudioDeviceCallback(deviceCallback, null)
    }

    /**
     * Queries every output device on each call rather than caching. For example, a wired headset
     * listed before an A2DP device gives type "wired" with the A2DP device's name.
     */
    fun detectHeadphoneState(): HeadphoneState {
        val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)

        var isWiredConnected = false
        var isBluetoothConnected = false
        var deviceName: String = ""

        for (device in devices) {
            when (device.type) {
                AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                AudioDeviceInfo.TYPE_WIRED_HEADSET -> {
                    isWiredConnected = true
                    deviceName = device.productName?.toString() ?: "unknown Wired Headphones"
                }

                AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
                AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> {
                    isBluetoothConnected = true
                    deviceName = device.productName?.toString() ?: "unknown Bluetooth Headphones"
                }

                // USB headsets count as wired for both the flag and the fallback name.
                AudioDeviceInfo.TYPE_USB_HEADSET -> {
                    isWiredConnected = true
                    deviceName = device.productName?.toString() ?: "unknown Wired Headphones"
                }

                else -> {}
            }
        }

        // Wired takes precedence over bluetooth for the reported type; the name is the last matching device's
        return when {
            isWiredConnected -> HeadphoneState(isConnected = true, type = "wired", deviceName = deviceName)
            isBluetoothConnected -> HeadphoneState(isConnected = true, type = "bluetooth", deviceName = deviceName)
            else -> HeadphoneState(isConnected = false, type = "", deviceName = "")
        }
    }

    /**
     * Since init already registers the callback, passing false stops both emission paths until
     * true is passed again.
     */
    fun setMonitoringEnabled(isRegister: Boolean) {
        if (isRegister) {
            audioManager.registerAudioDeviceCallback(deviceCallback, null)
        } else {
            audioManager.unregisterAudioDeviceCallback(deviceCallback)
        }
    }

    /**
     * Only isConnected is readable from outside, but type and deviceName still take part in equals
     * and toString.
     */
    data class HeadphoneState(val isConnected: Boolean, private val type: String, private val deviceName: String)

}
