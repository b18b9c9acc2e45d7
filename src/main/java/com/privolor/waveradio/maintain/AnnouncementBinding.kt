/*
 * A hand-written ViewBinding for the maintenance notice layout. It inflates the layout without a
 * parent and looks up five views by id once, when the binding is built.
 */
package com.privolor.waveradio.maintain

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout activity_announcement: the maintenance notice. */
class AnnouncementBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * All lookups run in the constructor; a missing id makes !! throw while the binding is being
     * built.
     */
    val topSpace: View = rootView.findViewById(R.id.top_space)!!
    val bottomSpace: View = rootView.findViewById(R.id.bottom_space)!!
    val subtitleText: TextView = rootView.findViewById(R.id.subtitle_text)!!
    val nameText: TextView = rootView.findViewById(R.id.name_text)!!
    val waveSkipBtn: Button = rootView.findViewById(R.id.wave_skip_btn)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With a null parent and attachToRoot false, the root's XML layout params are not applied
         * until the caller attaches the view.
         */
        fun inflate(inflater: LayoutInflater): AnnouncementBinding =
            AnnouncementBinding(inflater.inflate(R.layout.activity_announcement, null, false))
    }
}
