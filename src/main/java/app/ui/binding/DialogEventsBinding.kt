/*
 * Finds ten views of the event pop-up once, through requireViewById, so a missing id throws
 * IllegalArgumentException while the binding is built; inflate creates the view and the binding
 * together.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the start-up event pop-up: its picture between two guidelines, the sound panel, "don't show again" and skip. */
class DialogEventsBinding(private val rootView: View) : ViewBinding {
    val guidelineTop: Guideline = rootView.requireViewById(R.id.guideline_top)
    val guidelineBottom: Guideline = rootView.requireViewById(R.id.guideline_bottom)
    val ivEvent: ImageView = rootView.requireViewById(R.id.iv_event)
    val audioEventPanel: View = rootView.requireViewById(R.id.audio_event_panel)
    val ivPlayAndPauseBg: ImageView = rootView.requireViewById(R.id.iv_play_and_pause_bg)
    val ivPlayAndPause: ImageView = rootView.requireViewById(R.id.iv_play_and_pause)
    val tvSoundText: TextView = rootView.requireViewById(R.id.tv_sound_text)
    val ivProgressBar: ImageView = rootView.requireViewById(R.id.iv_progress_bar)
    /**
     * No listener or state is set on any view here; callers do that through these fields.
     */
    val cbNoShow: CheckBox = rootView.requireViewById(R.id.cb_no_show)
    val tvSkip: TextView = rootView.requireViewById(R.id.tv_skip)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogEventsBinding(inflater.inflate(R.layout.dialog_events, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
