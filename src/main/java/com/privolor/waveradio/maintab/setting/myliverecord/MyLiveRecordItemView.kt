/*
 * Shows one month of live-record statistics. setItem takes a MonthState and first calls
 * bindSubtitles, which picks this-month or last-month wording for the five subtitle labels. It
 * then writes revenue points, live and valid durations, live days and diamond count into the value
 * labels. Both steps pass their label and text pairs through setTexts. The diamond value and its
 * subtitle are visible only when isDiamondMissionEnabled is true. All views are looked up once, at
 * construction, from the inflated view_liverecord_item layout.
 */
package com.privolor.waveradio.maintab.setting.myliverecord

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.formatInt
import app.util.getFormattedString
import app.util.getLocalizedString
import com.privolor.waveradio.R
import liverecord.MonthState
import java.util.concurrent.TimeUnit

class MyLiveRecordItemView (context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val diamondCount: TextView
    private val revenuePoints: TextView
    private val liveTime: TextView
    private val validTime: TextView
    private val liveDays: TextView
    private val diamondSubtitle : TextView
    private val pointsSubtitle : TextView
    private val hoursSubtitle : TextView
    private val healthHoursSubtitle : TextView
    private val daysSubtitle : TextView
    init {
        // With attachToRoot true the layout's views become children of this ConstraintLayout, so
        // the lookups below find them through the returned root.
        val view = LayoutInflater.from(context).inflate(R.layout.view_liverecord_item, this, true)
        diamondCount = view.findViewById(R.id.diamond_count)
        revenuePoints = view.findViewById(R.id.history_count)
        liveTime = view.findViewById(R.id.live_time_count)
        validTime = view.findViewById(R.id.valid_time_count)
        liveDays = view.findViewById(R.id.live_days_count)

        diamondSubtitle = view.findViewById(R.id.diamond_subtitle)
        pointsSubtitle = view.findViewById(R.id.point_subtitle)
        hoursSubtitle = view.findViewById(R.id.time_subtitle)
        healthHoursSubtitle = view.findViewById(R.id.valid_time_subtitle)
        daysSubtitle = view.findViewById(R.id.live_days_subtitle)
    }

    /**
     * Assigns each pair's string to its TextView in argument order. An empty argument list changes
     * nothing.
     */
    private fun setTexts(vararg textViews: Pair<TextView, String>){
        for(model in textViews){
            model.first.text = model.second
        }
    }

    private fun bindSubtitles(type : MonthState){
        diamondSubtitle.visibility = if(type.isDiamondMissionEnabled) View.VISIBLE else View.GONE
        // Any MonthState other than CurrentMonth gets the last-month string keys.
        val isCurrentMonth = type is MonthState.CurrentMonth
        // The diamond subtitle text is set even when the view has just been hidden, so it is
        // already correct if a later call shows it.
        val textPairs = arrayOf(
            pointsSubtitle to getLocalizedString(context, if(isCurrentMonth) "liverecordpage_subtitle_pointsonmonth" else "liverecordpage_subtitle_pointslastmonth"),
            hoursSubtitle to getLocalizedString(context, if(isCurrentMonth) "liverecordpage_subtitle_hoursonmonth" else "liverecordpage_subtitle_hourslastmonth"),
            healthHoursSubtitle to getLocalizedString(context, if(isCurrentMonth) "liverecordpage_subtitle_healthhoursonmonth" else "liverecordpage_subtitle_healthhourslastmonth"),
            daysSubtitle to getLocalizedString(context, if(isCurrentMonth) "liverecordpage_subtitle_daysonmonth" else "liverecordpage_subtitle_dayslastmonth"),
            diamondSubtitle to getLocalizedString(context, if(isCurrentMonth) "liverecordpage_subtitle_diamondonmonth" else "liverecordpage_subtitle_diamondlastmonth"),
        )
        setTexts(*textPairs)
    }

    /**
     * Truncates to whole hours, so 5430 seconds gives 1.
     */
    private fun Long.toHours() = TimeUnit.SECONDS.toHours(this)
    /**
     * Gives the minutes left after whole hours. For 5430 seconds that is 90 minus 60, giving 30,
     * so the time label gets the values 1 and 30.
     */
    private fun Long.toMinutesOfHour() = TimeUnit.SECONDS.toMinutes(this) - TimeUnit.HOURS.toMinutes(this.toHours())

    fun setItem(type : MonthState){
        bindSubtitles(type)
        val record = type.month
        diamondCount.visibility = if(type.isDiamondMissionEnabled) View.VISIBLE else View.GONE
        // liveTime and validTime share the liverecordpage_timerecord format, with hours then
        // minutes. liveDays is passed as a string, and revenuePoints goes through formatInt.
        val textPairs = arrayOf(
            revenuePoints to record.revenuePoints.formatInt(),
            liveTime to getFormattedString(context, "liverecordpage_timerecord", record.liveSeconds.toHours(), record.liveSeconds.toMinutesOfHour()),
            validTime to getFormattedString(context, "liverecordpage_timerecord", record.validSeconds.toHours(), record.validSeconds.toMinutesOfHour()),
            liveDays to getFormattedString(context, "liverecordpage_daysrecord", record.liveDays.toString()),
            diamondCount to record.diamondCount.toString())
        setTexts(*textPairs)
    }
}
