/*
 * Binds a my_live_record root, which must be a LinearLayout, and looks up its toolbar, title and
 * two MyLiveRecordItemView rows once, when constructed. inflate is the only factory: it inflates
 * against the optional parent without attaching, attaches by hand when asked, then constructs the
 * binding directly.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.maintab.setting.myliverecord.MyLiveRecordItemView

/** Binds the my_live_record layout: this month's and last month's record, then the recent lives. */
class MyLiveRecordBinding(private val rootView: LinearLayout) : ViewBinding {
    val toolbar: Toolbar = rootView.requireViewById(R.id.live_record_toolbar)
    val titleText: TextView = rootView.requireViewById(R.id.live_record_title_text)
    /**
     * firstItemView and secondItemView share one view type and are told apart only by their ids.
     */
    val firstItemView: MyLiveRecordItemView = rootView.requireViewById(R.id.live_record_first_item)
    val secondItemView: MyLiveRecordItemView = rootView.requireViewById(R.id.live_record_second_item)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MyLiveRecordBinding {
            // The cast runs before attaching, so a root that is not a LinearLayout fails before
            // parent is touched.
            val root = inflater.inflate(R.layout.my_live_record, parent, false) as LinearLayout
            // A null parent with attachToParent true is skipped without an error.
            if (attachToParent) parent?.addView(root)
            return MyLiveRecordBinding(root)
        }
    }
}
