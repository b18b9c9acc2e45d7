package com.privolor.waveradio

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import com.privolor.waveradio.testing.AppTest.Companion.settle
import java.io.File
import com.privolor.waveradio.testing.texts

/**
 * The README's start command: runs the app from its launcher with the server replacement running, follows it to
 * its first screen, prints that screen's visible texts and saves a PNG of it as target/first-screen.png.
 * Run with `mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var screen: Activity? = null
        var hops = 0
        while (intent != null && hops++ < 10) {
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            // Shown only once it stays: a splash keeps its window's first frame back until it moves on.
            val controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume()
            settle()
            screen = controller.get()
            intent = shadowOf(screen).nextStartedActivity ?: shadowOf(context).nextStartedActivity
            if (intent == null) controller.visible().also { settle() }
        }
        val shown = screen ?: error("no launcher activity")
        val root = shown.window.decorView
        println("First screen: ${shown.javaClass.name}")
        texts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/first-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.absolutePath}")
    }
}
