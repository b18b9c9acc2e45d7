/*
 * Builds and shows a bottom-sheet picker that offers only year, month and day, with its title and
 * button text translated. A DatePickerListener marks invoice editing while the picker is shown.
 * Each picked date is pushed into the fragment's dateSubject.
 */
package app.cashout

import androidx.core.content.ContextCompat
import com.privolor.waveradio.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimeDialog

internal class ShowDatePickerAction(
    private val fragment: KycFragment,
) : (Unit) -> Unit {

    /**
     * The dialog is stored on the fragment before use, because it is read back through
     * pickerDialog below.
     */
    override fun invoke(unit: Unit) {
        // Each call replaces any dialog the fragment held before with a new one, built from the
        // current context and colours.
        fragment.pickerDialog = (SingleDateAndTimeDialog.Builder(fragment.requireContext())
            .title(fragment.translate("jp_kycpage_invoiceblock_registerdate"))
            .titleTextColor(ContextCompat.getColor(fragment.requireContext(), R.color._3fb3ff))
            .bottomSheet()
            .customLocale(Locale.getDefault())
            .setDayFormatter(SimpleDateFormat("yyyy MM dd", Locale.getDefault()))
            .displayMinutes(false)
            .displayHours(false)
            .displayDays(false)
            .displayYears(true)
            .displayMonth(true)
            .displayDaysOfMonth(true)
            .backgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.white))
            .mainColor(ContextCompat.getColor(fragment.requireContext(), R.color._003064))
            .okText(fragment.translate("menu_birth_ok"))
            .okTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.white))
            .displayListener(DatePickerListener(fragment))
            .listener { date -> postSelectedDate(fragment, date) })

        // With no selected date the picker keeps its own default date. With one, it opens on that
        // date.
        fragment.selectedDate?.let { fragment.pickerDialog?.defaultDate(it) }
        fragment.pickerDialog?.display()
    }

    /**
     * Called through the dialog's listener with the picked date, so anything subscribed to
     * dateSubject receives it.
     */
    private fun postSelectedDate(fragment: KycFragment, date: Date) {
        fragment.dateSubject.onNext(date)
    }
}
