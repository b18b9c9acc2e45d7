package app.cashout

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import app.ui.binding.KycBinding
import app.picker.DateTimePickerDialog

class DatePickerListener(
    private val fragment: KycFragment,
) : DateTimePickerDialog.Listener {

    override fun onDateSet(picker: SingleDateAndTimePicker) {
        // Picking a date ends invoice editing, and clearing the date restarts it.
        fragment.setEditingInvoice(false)
        // The cast fails if the fragment's binding is not a KycBinding.
        val binding = fragment.bindingOf as KycBinding
        fragment.applyDateText(binding.invoiceDateEditTextView)
    }

    override fun onDateCleared(picker: SingleDateAndTimePicker) {
        fragment.setEditingInvoice(true)
    }
}
