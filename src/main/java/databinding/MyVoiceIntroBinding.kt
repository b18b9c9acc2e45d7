/*
 * Wraps an inflated my_voice_intro layout rooted in a LinearLayout and resolves eleven child views
 * on construction through requireViewById. That call throws IllegalArgumentException on the first
 * id the layout lacks. The public constructor and bind accept an existing root; both inflate
 * overloads create one and pass it to bind, so construction always goes through the same cast and
 * lookups.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the my_voice_intro layout. */
class MyVoiceIntroBinding(private val rootView: LinearLayout) : ViewBinding {
    val toolbar: Toolbar = rootView.requireViewById(R.id.toolbar)
    /**
     * This ConstraintLayout sits below the LinearLayout root, so rootConstraintLayout and getRoot
     * return different views.
     */
    val rootConstraintLayout: ConstraintLayout = rootView.requireViewById(R.id.root_constraint_layout)
    val mascotImage: ImageView = rootView.requireViewById(R.id.mascot_image)
    val fireflyContainer: FrameLayout = rootView.requireViewById(R.id.firefly_container)
    val recordImageBackground: ImageView = rootView.requireViewById(R.id.record_image_background)
    val recordImageButton: ImageView = rootView.requireViewById(R.id.record_image_button)
    val timeText: TextView = rootView.requireViewById(R.id.time_text)
    val actionTipTextView: TextView = rootView.requireViewById(R.id.action_tip_text_view)
    val playProgressBar: ProgressBar = rootView.requireViewById(R.id.play_progress_bar)
    val saveBtn: Button = rootView.requireViewById(R.id.save_btn)
    val reStartRecordBtn: Button = rootView.requireViewById(R.id.re_start_record_btn)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MyVoiceIntroBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MyVoiceIntroBinding {
            val root = inflater.inflate(R.layout.my_voice_intro, parent, false)
            // The attach is skipped when parent is null, even if attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): MyVoiceIntroBinding = MyVoiceIntroBinding(view as LinearLayout)
    }
}
