/*
 * Installs a process-wide uncaught exception handler that saves and reports crashes CrashFiles
 * accepts, then passes every exception on to the handler that was the default before. enable is
 * synchronized and creates the handler at most once, keeping it in INSTANCE. Each enable call,
 * when the Facebook SDK is initialized and UploadGate does not block, also uploads up to five
 * stored valid reports sorted by compareByTime, and deletes those files only after a successful
 * response.
 */
package crash

import android.util.Log
import androidx.annotation.RestrictTo
import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import org.json.JSONArray
import org.json.JSONException
import reports.CrashFiles
import crashreport.CrashReporter
import reports.ReportData
import upload.UploadGate

/**
 * Uncaught exception handler that records crashes accepted by [CrashFiles.isSdkCrash] and then
 * hands the exception on to the previously installed handler.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class CrashHandler private constructor(private val previousHandler: Thread.UncaughtExceptionHandler?) :
  Thread.UncaughtExceptionHandler {

  override fun uncaughtException(t: Thread, e: Throwable) {
    if (CrashFiles.isSdkCrash(e)) {
      CrashReporter.saveCrash(e)
      ReportData.ReportBuilder.createReport(e, ReportData.ReportType.CrashReport).send()
    }
    // If no handler was installed before enable, the exception stops here after any recording.
    if (previousHandler != null) {
      previousHandler.uncaughtException(t, e)
    }
  }

  companion object {

    private val TAG: String? = CrashHandler::class.java.canonicalName

    private var INSTANCE: CrashHandler? = null

    /**
     * Uploads stored crash reports when the SDK is initialized, then installs the handler as the
     * default uncaught exception handler if it is not installed yet.
     */
    @Synchronized fun enable() {
      // The upload runs before the INSTANCE check, so repeated enable calls still retry the stored
      // reports.
      if (FacebookSdk.isInitialized()) {
        uploadCrashReports()
      }

      if (INSTANCE != null) {
        Log.w(TAG, "Already enabled!")
        return
      }
      val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
      INSTANCE = CrashHandler(previousHandler)
      Thread.setDefaultUncaughtExceptionHandler(INSTANCE)
    }

    private fun uploadCrashReports() {
      if (UploadGate.isBlocked()) return

      val reportFiles = CrashFiles.listReportFiles()
      val reports = ArrayList<ReportData>(reportFiles.size)

      reportFiles.forEach { reports.add(ReportData.ReportBuilder.fromFile(it)) }

      val validReports = reports.filter { it.isValid }.sortedWith { o1, o2 -> compareReports(o1, o2) }

      // Send at most this many reports in one upload.
      val maxToSend = 5

      val reportsToSend = JSONArray()

      // With eight valid reports only indices 0 to 4 are added; with three, all three are added.
      for (i in 0 until Math.min(validReports.size, maxToSend)) {
        val report = validReports[i]
        reportsToSend.put(report)
      }

      // The callback gets the same first five reports that went into the JSON array, so only
      // uploaded files can be deleted.
      CrashFiles.uploadReports("crash_reports", reportsToSend) { response ->
        handleUploadResponse(
            validReports.take(maxToSend),
            response)
      }
    }

    private fun compareReports(o1: ReportData, o2: ReportData): Int {
      return o1.compareByTime(o2)
    }

    private fun handleUploadResponse(
        validReports: List<ReportData>,
        response: GraphResponse
    ) {
      try {
        var success = false
        if (response.error == null) {
          val resultJson = response.jsonObject
          // A missing success field makes getBoolean throw JSONException, which is caught below,
          // so no file is deleted.
          success = resultJson?.getBoolean("success") ?: false
        }

        if (success) {
          for (report in validReports) {
            report.delete()
          }
        }
      } catch (e: JSONException) {
        // swallow
      }
    }
  }
}
