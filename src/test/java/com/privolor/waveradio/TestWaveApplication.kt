package com.privolor.waveradio

import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import androidx.browser.customtabs.CustomTabsService
import androidx.media.MediaBrowserServiceCompat
import com.privolor.waveradio.service.MusicService
import com.privolor.waveradio.testing.AppTest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app's own Application as Robolectric runs it (Robolectric picks the Test-named class up by itself): its
 * MusicService, which the app's media browser binds while the Application starts, is bound the way a device binds
 * it (Robolectric would otherwise hand that connection a null binder), the browser's custom-tabs service is absent, and the server replacement runs before the
 * app reads its host setting.
 */
class TestWaveApplication : WaveApplication() {
    override fun onCreate() {
        val service: IBinder by lazy {
            Robolectric.buildService(MusicService::class.java).get().apply { onCreate() }
                .onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))!!
        }
        shadowOf(this).setComponentNameAndServiceForBindService(ComponentName(this, MusicService::class.java), object : Binder() {
            override fun queryLocalInterface(descriptor: String) = service.queryLocalInterface(descriptor)
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int) = service.transact(code, data, reply, flags)
        })
        shadowOf(this).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION) // no browser here
        AppTest.server // the app reads its host setting while it starts
        super.onCreate()
    }
}
