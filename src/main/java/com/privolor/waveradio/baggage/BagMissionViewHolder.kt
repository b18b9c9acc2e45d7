/*
 * Binds one BagMission into a RecyclerView row: it loads the reward icon, sets the coloured title
 * and subtitle, shows step progress only for multi-step missions, and styles a single button from
 * the action state the mission reports. The views are looked up once in the constructor, and
 * bindItem runs again on every reuse, so each button branch sets visibility, enabled flag, text
 * colour, label and background itself. The click handler hands the bound item and the state
 * computed at bind time to onButtonClicked, so the owner of the holder decides what each action
 * does.
 */
package com.privolor.waveradio.baggage

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.bindingadapters.setDebouncedClickListener
import app.di.ImageLoader
import app.util.TextViewStyles
import com.privolor.waveradio.R
import com.privolor.waveradio.baggage.BagItemAction.ActiveAction
import com.privolor.waveradio.baggage.BagItemAction.ClaimAction
import com.privolor.waveradio.baggage.BagItemAction.LiveAction
import com.privolor.waveradio.baggage.BagItemAction.ReceivedAction
import com.privolor.waveradio.dto.baggage.BagMission
import com.privolor.waveradio.util.customview.WaveTextView

class BagMissionViewHolder(
        itemView: View,
        private val fromMyProfile: Boolean,
        private val onButtonClicked: (item: BagMission, itemAction: BagItemAction) -> Unit)
    : RecyclerView.ViewHolder(itemView), ItemHolder<BagMission> {

    /**
     * Each lookup uses !!, so building the holder throws at once if the inflated layout lacks any
     * of these ids.
     */
    private val rewardIcon: ImageView = itemView.findViewById(R.id.bag_mission_reward_icon)!!
    private val titleView: TextView = itemView.findViewById(R.id.bag_mission_title)!!
    private val subTitleView: TextView = itemView.findViewById(R.id.bag_mission_text)!!
    private val progressGroup: Group = itemView.findViewById(R.id.bag_mission_progress_group)!!
    private val progressBar: ProgressBar = itemView.findViewById(R.id.bag_mission_progress)!!
    private val progressText: TextView = itemView.findViewById(R.id.bag_mission_progress_text)!!
    private val button: WaveTextView = itemView.findViewById(R.id.bag_mission_button)!!

    override fun bindItem(item: BagMission) {
        with(rewardIcon) {
            ImageLoader.with(this)
                    .load(item.reward.gift.iconUrl)
                    .into(this)
        }
        titleView.text = item.title.getColoredHtmlString(itemView.context)
        subTitleView.text = item.subTitle.getColoredHtmlString(itemView.context)
        // The progress views show only for missions with more than one step. For example,
        // totalStep 1 hides the group, while totalStep 3 with currentStep 2 shows a bar at 2 of 3
        // and the text "2/3".
        progressGroup.setVisibility(if (item.totalStep > 1) View.VISIBLE else View.GONE)
        progressBar.max = item.totalStep
        progressBar.progress = item.currentStep
        progressText.text = "${item.currentStep}/${item.totalStep}"

        // The state depends on whether the list is shown from the user's own profile, and the same
        // value is captured by the click lambda below, so a tap reports the state the button was
        // styled for.
        val buttonState = item.getMissionButtonState(fromMyProfile)
        when (buttonState) {
            LiveAction -> {
                button.setVisibility(View.VISIBLE)
                button.isEnabled = true
                button.setTextColor(ContextCompat.getColor(button.context, android.R.color.white))
                TextViewStyles.setLocalizedText(button, "baggage_btn_inprogress")
                // Only this state uses a stroked outline; the other three use a solid fill.
                TextViewStyles.setStrokedBackground(button,
                        strokeColor = Color.parseColor("#374551"),
                        solidColor = Color.parseColor("#132331"), radius = 24)
            }
            ActiveAction -> {
                button.setVisibility(View.VISIBLE)
                button.isEnabled = true
                button.setTextColor(ContextCompat.getColor(button.context, android.R.color.black))
                TextViewStyles.setLocalizedText(button, "baggage_btn_watch")
                TextViewStyles.setSolidBackground(button,
                        "#ffffff", 24)
            }
            ReceivedAction -> {
                button.setVisibility(View.VISIBLE)
                // This is the only state that disables the button, so it stays visible as a
                // received label rather than an action.
                button.isEnabled = false
                button.setTextColor(ContextCompat.getColor(button.context, android.R.color.white))
                TextViewStyles.setLocalizedText(button, "baggage_btn_received")
                TextViewStyles.setSolidBackground(button,
                        "#374551", 24)
            }
            ClaimAction -> {
                button.setVisibility(View.VISIBLE)
                button.isEnabled = true
                button.setTextColor(ContextCompat.getColor(button.context, android.R.color.white))
                TextViewStyles.setLocalizedText(button, "baggage_btn_get")
                TextViewStyles.setSolidBackground(button,
                        "#00adad", 24)
            }
        }
        // The listener is replaced on every bind, so a recycled row never reports the previous
        // item.
        button.setDebouncedClickListener(action = {
            onButtonClicked(item, buttonState)
        })
    }
}
