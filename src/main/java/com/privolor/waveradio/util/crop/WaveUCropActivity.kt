/*
 * Extends the uCrop crop screen to adjust its look after launch: inset padding is set on the crop
 * frame during creation, and every resume hides the state wrapper and relabels the rotate and
 * scale controls from two intent string extras. Each override calls super first so the uCrop
 * layout exists before any lookup by id.
 */
package com.privolor.waveradio.util.crop

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.privolor.waveradio.R
import com.yalantis.ucrop.UCropActivity
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.runOnApi35OrFallback

@StabilityInferred(parameters = 1)
class WaveUCropActivity : UCropActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inset padding is applied on API 35 and up.
        runOnApi35OrFallback { findViewById<View>(R.id.ucrop_frame).applyWindowInsetsListener() }
    }

    /**
     * Runs after every resume, so the hidden wrapper and the labels are set again each time the
     * screen comes back to the foreground.
     */
    override fun onPostResume() {
        super.onPostResume()
        findViewById<View>(R.id.wrapper_states)?.visibility = View.GONE
        val rotateLayout: LinearLayout = findViewById(R.id.layout_rotate_wheel)
        val scaleLayout: LinearLayout = findViewById(R.id.layout_scale_wheel)
        // A missing extra gives an empty label, not null.
        val btnRotate = intent.getStringExtra("btn_rotate") ?: ""
        val btnScale = intent.getStringExtra("btn_scale") ?: ""

        scaleLayout.findViewById<TextView>(R.id.text_view_scale)?.text = btnScale
        rotateLayout.findViewById<TextView>(R.id.text_view_rotate)?.text = btnRotate
    }
}
