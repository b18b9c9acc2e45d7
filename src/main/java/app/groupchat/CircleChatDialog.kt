/*
 * Full-screen dialog that shows a MediaItemBinding layout and closes itself when the binding's
 * icon is tapped. onCreateView stores the binding in the base class field, and onViewCreated reads
 * it back to wire up the click listener. For this reason onCreateView must run first.
 */
package app.groupchat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.ui.binding.MediaItemBinding
import com.privolor.waveradio.BaseDialogFragment

class CircleChatDialog : BaseDialogFragment() {
    private var canDismiss = false
    override fun getWidth() = WindowManager.LayoutParams.MATCH_PARENT
    override fun getHeight() = WindowManager.LayoutParams.MATCH_PARENT
    /**
     * The base class reads this value. It follows canDismiss, which starts as false.
     */
    override val shouldUseNoLimitsLayout: Boolean
        get() = canDismiss

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Assigns binding before returning root, so typedBinding is set by the time onViewCreated
        // runs.
        return MediaItemBinding.inflate(inflater, container, false).run {
            binding = this
            root
        }
    }

    /**
     * The cast assumes typedBinding is the MediaItemBinding set in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (typedBinding as MediaItemBinding).icon.setOnClickListener(this::onCloseClicked)

    }

    /**
     * The view parameter exists only so the method reference fits the click listener signature.
     */
    private fun onCloseClicked(view: View) {
        dismiss()
    }
}
