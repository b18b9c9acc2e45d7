/*
 * Shows moderation and report choices as option dialogs and turns the picked entry into a callback
 * or a report request. showUserMenu maps the chosen position back to a MenuOption by comparing
 * title strings. The copy entries call onItemClicked at once. Ban, device ban and crash entries
 * first show a Yes/No dialog and call it only on Yes. reportUser lists report options, shows a
 * toast and submits a report for the one picked.
 */
package app.report

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.api.ApiAction
import toast.ToastEvent
import app.util.getLocalizedString
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.live.admin.liveroom.option.Option
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single

object UserModerationMenu
{
    // items defaults to the titles of all five options; a custom entry whose text equals no
    // MenuOption title matches no branch, so nothing is called, though the Single still emits
    // Unit.
    fun showUserMenu(
        context: Context,
        user: UserDto,
        items: List<String> = listOf(
            MenuOption.CopyUserId,
            MenuOption.CopyUserName,
            MenuOption.BanUser,
            MenuOption.DeviceBanUser,
            MenuOption.SimulateCrash
        ).map { it.title },
        onItemClicked: (MenuOption) -> Unit): Single<Unit>
    {
        // which indexes items; tapping the third default entry gives 2, items[2] is "Ban user", so
        // the ban confirmation appears.
        return ConfirmDialogs.Factory.optionDialog(context, items).map { which ->
            when(items[which]) {
                MenuOption.CopyUserId.title -> onItemClicked(MenuOption.CopyUserId)
                MenuOption.CopyUserName.title -> onItemClicked(MenuOption.CopyUserName)
                MenuOption.BanUser.title ->
                {
                    // The map emits Unit as soon as this dialog is shown, before the user answers;
                    // onItemClicked runs later from the Yes listener.
                    val builder = AlertDialog.Builder(context)
                    builder.setMessage("Are you sure to ban user ${user.name}?")
                    // A null listener makes No simply dismiss the dialog.
                    builder.setNegativeButton("No", null)
                    builder.setPositiveButton("Yes") { _, _ ->
                        onItemClicked(MenuOption.BanUser)
                    }
                    builder.show()
                }
                MenuOption.DeviceBanUser.title ->
                {
                    val builder = AlertDialog.Builder(context)
                    builder.setMessage("Are you sure to device ban user ${user.name}?")
                    builder.setNegativeButton("No", null)
                    builder.setPositiveButton("Yes") { _, _ ->
                        onItemClicked(MenuOption.DeviceBanUser)
                    }
                    builder.show()
                }
                MenuOption.SimulateCrash.title ->
                {
                    val builder = AlertDialog.Builder(context)
                    builder.setMessage("Are you sure to simulate crash?")
                    builder.setNegativeButton("No", null)
                    builder.setPositiveButton("Yes") { _, _ ->
                        onItemClicked(MenuOption.SimulateCrash)
                    }
                    builder.show()
                }
            }
        }
    }

    fun reportUser(context: Context, photoUrl: String, userId: String, reportClient: ReportRepository): Single<Unit> {
        // Sorting by index keeps each dialog position aligned with the options entry that flatMap
        // looks up.
        val options = listOf(Option.ReportContent())
            .sortedWith { option: Option.ReportContent, other: Option.ReportContent ->
                compareValues(option.index, other.index)
            }
        // subscribeOn the main thread makes Single.create show the dialog on the UI thread.
        return ConfirmDialogs.Factory.optionDialog(
            context = context,
            options = options.map { option: Option.ReportContent -> getLocalizedString(context, option.i18nKey) }
        ).subscribeOn(AndroidSchedulers.mainThread()).flatMap { selectedIndex ->
            when(options[selectedIndex]) {
                is Option.ReportContent ->
                {
                    (context as? Activity)?.also { activity ->
                        ToastEvent.showUserActionToast(
                            context = activity,
                            actionType = ToastEvent.ActionType.ToastMessage(getLocalizedString(context, "toast_reported"), 1)
                        ).show()
                    }
                    // The toast appears only when context is an Activity, and it is shown before
                    // the request is sent; the Single from submitReport becomes the result of
                    // reportUser.
                    reportClient.submitReport(
                        ApiAction.UserReport(photoUrl, userId)
                    )
                }
                else -> Single.never()
            }
        }
    }

}
