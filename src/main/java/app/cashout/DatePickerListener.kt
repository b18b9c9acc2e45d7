package app.cashout

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import app.ui.binding.FragmentKycV2JapanBinding
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimeDialog

class DatePickerListener(
    private val fragment: KycFragment,
) : SingleDateAndTimeDialog.DisplayListener {

    override fun onClosed(picker: SingleDateAndTimePicker) {
        // Closing the picker ends invoice editing, and showing it starts it.
        fragment.editingInvoice = false
        // The cast fails if the fragment's binding is not a FragmentKycV2JapanBinding.
        val binding = fragment.requireBinding() as FragmentKycV2JapanBinding
        with(fragment) { binding.invoiceDateEditTextView.validateTextField() }
    }

    override fun onDisplayed(picker: SingleDateAndTimePicker) {
        fragment.editingInvoice = true
    }
}
