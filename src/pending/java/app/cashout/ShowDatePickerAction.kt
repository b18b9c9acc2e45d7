package app.cashout

import androidx.core.content.ContextCompat
import com.privolor.waveradio.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.picker.DateTimePickerDialog

internal class ShowDatePickerAction(
    private val fragment: KycFragment,
) : (Unit) -> Unit {

    /**
     * The dialog is stored on the fragment before use, because it is read back through
     * getPickerDialogOf below.
     */
    override fun invoke(unit: Unit) {
        fragment.setPickerDialog(DateTimePickerDialog.Builder(fragment.requireContext())
            .title(fragment.translateOf("jp_kycpage_invoiceblock_registerdate"))
            .titleTextColor(ContextCompat.getColor(fragment.requireContext(), R.color._3fb3ff))
            .asBottomSheet()
            .locale(Locale.getDefault())
            .dateFormat(SimpleDateFormat("yyyy MM dd", Locale.getDefault()))
            .showMinutes(false)
            .showHours(false)
            .showDays(false)
            .showYears(true)
            .showMonths(true)
            .showDaysOfMonth(true)
            .backgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.white))
            .mainColor(ContextCompat.getColor(fragment.requireContext(), R.color._003064))
            .okButtonText(fragment.translateOf("menu_birth_ok"))
            .okButtonTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.white))
            .pickerListener(DatePickerListener(fragment))
            .onDateSelected { date -> postSelectedDate(fragment, date) })

        // A date chosen earlier is preset as the default, so reopening the dialog shows the last
        // selection.
        fragment.getSelectedDateOf()?.let { fragment.getPickerDialogOf()?.defaultDate(it) }
        fragment.getPickerDialogOf()?.show()
    }

    /**
     * Selected dates go to the fragment's subject rather than straight to the view, so subscribers
     * react to each selection.
     */
    private fun postSelectedDate(fragment: KycFragment, date: Date) {
        fragment.getDateSubjectOf().onNext(date)
    }
}
