/*
 * Shows a diamond mission's balance, its active period and two exchange buttons, one per currency.
 * createIntent parcels the mission, and the lazy mission property reads it back. onCreate fills
 * the layout from the mission's config, then subscribes to CountStream: each emitted count updates
 * the balance, re-checks the buttons against exchangeThreshold and asks UserInfoViewModel to
 * reload the mission. The reloaded mission arrives through the diamondMission observer, which
 * updates the expiring-amount notice. Each button opens DiamondExchangeDialog for its currency.
 */
package com.privolor.waveradio.diamondmission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import app.bindingadapters.TempoClock
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.runOnApi35OrFallback
import app.missionstate.CountStream
import app.profile2.UserInfoViewModel
import app.ui.binding.ToolbarFormBinding
import app.util.formatInt
import app.util.getLocalizedString
import app.util.getMainViewModel
import app.util.openInCustomTab
import app.util.setFormattedText
import app.util.setLocalizedText
import app.util.setUnderlinedText
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.dto.config.DiamondMission
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

@StabilityInferred(parameters = 0)
class DiamondMissionExchangeActivity : BaseRadioActivity() {
    private val repository: CountStream by inject()
    /**
     * Read lazily, so the Intent is only touched on first use. It throws if the Activity was
     * started without the extra that createIntent adds.
     */
    private val mission : DiamondMission by lazy {
        requireNotNull(intent.getParcelableExtra<Parcelable>("DIAMOND_MISSION_KEY")) as DiamondMission
    }
    /**
     * Formats the mission's start and end dates as year/month/day, using the device's default
     * locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    private val viewModel: UserInfoViewModel by viewModel()


    /**
     * Both buttons follow one rule: with a threshold of 100, a count of 99 disables them and a
     * count of 100 enables them.
     */
    private fun refreshExchangeState(count:Int){
        // Relies on onCreate having already assigned binding.
        val ui= binding as ToolbarFormBinding
        val exchangeAvailable = count>=mission.config.exchangeThreshold
        ui.secondButton.isEnabled=exchangeAvailable
        ui.actionButton.isEnabled=exchangeAvailable

    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onLearnMoreClicked(view: View) {
        val uri = Uri.parse(mission.config.url)
        uri.openInCustomTab(this)
    }

    private fun onWaveCoinClicked(view: View) {
        // The two click handlers differ only in the currency passed to the dialog.
        val dialog = DiamondExchangeDialog.newInstance(DiamondExchangeDialog.ExchangeCurrency.WaveCoin, mission)
        dialog.show(supportFragmentManager)
    }

    private fun onGemClicked(view: View) {
        val dialog = DiamondExchangeDialog.newInstance(DiamondExchangeDialog.ExchangeCurrency.Gem, mission)
        dialog.show(supportFragmentManager)
    }

    companion object {
        fun createIntent(context: Context, diamondMission: DiamondMission) : Intent {
            // The extra key must match the key that the mission property reads.
            return Intent(context,DiamondMissionExchangeActivity::class.java).putExtra(
                "DIAMOND_MISSION_KEY", diamondMission)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // --- Apply the ViewBinding implementation ---

        // 1. Inflate the binding object
        val binding = ToolbarFormBinding.inflate(layoutInflater)

        // 2. Set the content view to the binding root
        setContentView(binding.root)

        // 3. Set up window insets listener
        runOnApi35OrFallback {
            binding.root.applyWindowInsetsListener()
        }

        // 4. Assign the binding to the class property
        this.binding = binding

        val ui = this.binding as ToolbarFormBinding

        ui.toolbar.apply {
            title = this@DiamondMissionExchangeActivity.getLocalizedString("diamond_mission_featurename")
            setNavigationOnClickListener { onBackClicked(it) }
        }

        ui.descriptionText.setFormattedText("diamond_mission_hint_withdrawlimit_parameter",mission.config.exchangeThreshold.toString())
        ui.subtitleText.setI18nText("diamond_mission_featurename_subtitle")
        val startTime = mission.config.startTime.time
        val endTime = mission.config.endTime.time
        val now = TempoClock.getInstant().toEpochMilli()
        // Both bounds are inclusive epoch milliseconds. Outside the window, a localized hint takes
        // the place of the date range.
        if(now in startTime..endTime){
            ui.labelText.text = """
                ${dateFormat.format(mission.config.startTime)} ~ ${dateFormat.format(mission.config.endTime)}
            """.trimIndent()
        } else {
            ui.labelText.setLocalizedText("diamond_mission_page_time_hint")
        }
        ui.titleText.text = mission.diamondCount.formatInt()
        // Re-applies the footer's current text with an underline.
        ui.footerText.setUnderlinedText(ui.footerText.text.toString())
        ui.footerText.setOnClickListener { onLearnMoreClicked(it) }
        // Sets the buttons from the parceled count before the stream emits anything.
        refreshExchangeState(mission.diamondCount)
        ui.secondButton.setOnClickListener { onWaveCoinClicked(it) }
        ui.actionButton.setOnClickListener { onGemClicked(it) }
        // The subscription is added to disposables. Each count also starts a mission reload, whose
        // result is handled by the diamondMission observer further down.
        repository.observable.subscribeBy {

                count -> ui.titleText.text = count.formatInt()
            refreshExchangeState(count)
            viewModel.loadDiamondMission()
            }.addTo(disposables)

        // Skipped when there is no main view model or user. The notice appears only for the Japan
        // streamer region with an expiring amount of 0 or more; a negative amount leaves it
        // hidden.
        getMainViewModel()?.userDto?.let {
            if(it.isStreamerRegionAtJapan() && mission.expiringAmount>=0){
                ui.detailText.visibility = View.VISIBLE
                ui.detailText.setFormattedText("diamond_noti_title",mission.expiringAmount.formatInt())
            }
        }
        // Unlike the first check, this one has no region test: 0 or more shows the notice and a
        // negative value such as -1 hides it. The text is updated in both cases.
        viewModel.diamondMission.observe(this) { diamondMission ->
            val hasExpiringAmount = diamondMission.expiringAmount >=0
                   ui.detailText.visibility = if(hasExpiringAmount) View.VISIBLE else View.GONE
                    ui.detailText.setFormattedText("diamond_noti_title", diamondMission.expiringAmount.formatInt())

        }
    }

}
