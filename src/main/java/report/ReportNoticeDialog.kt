package report

import android.content.Context
import app.report.MessageDialog

/** Asks the user to confirm a report before it is sent. */
object ReportNoticeDialog {
    @Suppress("UNUSED_PARAMETER")
    fun newInstance(context: Context): MessageDialog = MessageDialog.newInstance(
        MessageDialog.Data(titleI18n = "btn_report", confirmBtnI18n = "btn_report", cancelBtnI18n = "btn_cancel")
    )
}
