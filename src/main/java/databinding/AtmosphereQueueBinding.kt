/*
 * Turns the atmosphere_queue layout into a binding with its FrameLayout root and the queue list;
 * all three inflate overloads end in bind, which alone does the cast and the lookup.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout atmosphere_queue: its root and the views its callers read. */
class AtmosphereQueueBinding private constructor(
    private val rootView: FrameLayout,
    val queueList: RecyclerView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AtmosphereQueueBinding = inflate(inflater, null, false)

        /**
         * Unlike the one-argument form, this overload always attaches to the given parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): AtmosphereQueueBinding = inflate(inflater, parent, true)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AtmosphereQueueBinding {
            val root = inflater.inflate(R.layout.atmosphere_queue, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * requireNotNull raises IllegalArgumentException if queue_list is absent; a
         * non-FrameLayout root fails the cast first.
         */
        @JvmStatic
        fun bind(view: View): AtmosphereQueueBinding = AtmosphereQueueBinding(
            view as FrameLayout,
            requireNotNull(view.findViewById<RecyclerView>(R.id.queue_list)),
        )
    }
}
