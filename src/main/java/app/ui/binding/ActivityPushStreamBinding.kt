/*
 * Exposes only the root FrameLayout of activity_push_stream. bind casts the given view, so any
 * other view type throws ClassCastException.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the activity_push_stream layout: the container the broadcast screens take turns in. */
class ActivityPushStreamBinding(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * With no parent, the root's own layout attributes get no layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPushStreamBinding = bind(inflater.inflate(R.layout.activity_push_stream, null, false))

        @JvmStatic
        fun bind(view: View): ActivityPushStreamBinding = ActivityPushStreamBinding(view as FrameLayout)
    }
}
