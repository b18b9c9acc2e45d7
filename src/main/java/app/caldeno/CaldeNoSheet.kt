/*
 * Full-screen dialog that shows a mission's banner image and closes when its icon image is tapped.
 * newInstance packs the mission into the fragment arguments, and onViewCreated reads it back with
 * getMissionFromArguments before loading bannerUrl. The binding created in onCreateView is stored
 * on the base class and cast back in onViewCreated.
 */
package app.caldeno

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.di.ImageLoader
import app.ui.binding.FrameImageTextBinding
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.dto.newbie_mission.CaldeNo

class CaldeNoSheet : BaseDialogFragment() {
    companion object {
        fun newInstance(mission: CaldeNo) = CaldeNoSheet().apply {
            // This key must match the one read in getMissionFromArguments, and CaldeNo has to be
            // Parcelable for both sides to work.
            arguments = bundleOf("bundle_mission_info" to mission)
        }

        fun getMissionFromArguments(argument: Bundle?): CaldeNo? {
            return argument?.getParcelable<CaldeNo>("bundle_mission_info")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FrameImageTextBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = typedBinding as FrameImageTextBinding
        val mission = getMissionFromArguments(arguments)
        // A missing mission leaves the banner empty, but the sheet can still be dismissed.
        mission?.let {
            ImageLoader.with(binding.arrowImage).load(it.bannerUrl).into(binding.arrowImage)
        }
        binding.iconImage.setOnClickListener {
            dismiss()
        }
    }

    private var dimmed = false

    private val dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT

    private val dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getHeight(): Int = dialogHeight

    override fun getWidth(): Int = dialogWidth
    override fun shouldUseNoLimitsLayout(): Boolean = dimmed
}
