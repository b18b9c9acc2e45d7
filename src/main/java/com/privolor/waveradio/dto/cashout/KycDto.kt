/*
 * Holds the identity and bank details a user submits for cashout. Gson reads and writes it under
 * the snake_case keys, and it travels between Android components as a Parcelable. The public
 * completeness check picks which fields are required from the user's streamer region. Japan needs
 * a postal address, account name, bank name and a chosen account type. Other regions need the
 * identity field and a branch code of exactly four characters.
 */
package com.privolor.waveradio.dto.cashout

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto
import kotlinx.parcelize.Parcelize

@Parcelize
data class KycDto(
    @SerializedName("name") var name: String,
    @SerializedName("identity") var identity: String,
    @SerializedName("phone") var phone: String,
    @SerializedName("email") var email: String,
    @SerializedName("bank_name") var bankName: String,
    @SerializedName("bank_code") var bankCode: String,
    @SerializedName("branch_code") var branchCode: String,
    @SerializedName("branch_name") var branchName: String,
    @SerializedName("bank_account") var bankAccount: String,
    @SerializedName("branch_address") var branchAddress: String,
    @SerializedName("swift_code") var swiftCode: String,
    @SerializedName("passport") var passport: String,
    @SerializedName("birthday") var birthday: String,
    @SerializedName("postal") var postal: String,
    @SerializedName("home_address") var homeAddress: String,
    @SerializedName("account_name") var accountName: String,
    @SerializedName("account_category") var accountType: Int,
    @SerializedName("user_invoice") private var userInvoice: UserInvoice?,
    @SerializedName("user_invoice_info") val userInvoiceInfo: InvoiceInfo?
) : Parcelable {
    companion object {
        /**
         * isCompleted() uses this as an exact length, not an upper bound, so a three-character
         * branch code such as "012" fails outside Japan.
         */
        const val BRANCH_CODE_MAX_LENGTH_TW = 4
        const val BRANCH_CODE_MAX_LENGTH_JP = 3
        const val BANK_ACCOUNT_MAX_LENGTH_JP = 7
        const val BANK_CODE_MAX_LENGTH_JP = 4

        /**
         * Every string is empty, the account type is EMPTY and both invoice fields are null, so
         * this instance fails both regional checks.
         */
        fun empty() = KycDto(
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            AccountType.EMPTY.value,
            null,
            null
        )
    }

    // The invoice can only be written from outside, never read.
    fun setUserInvoice(userInvoice: UserInvoice) {
        this.userInvoice = userInvoice
    }

    /**
     * Rule for regions other than Japan. A field made only of spaces counts as missing because
     * isBlank() is used, while postal, address and account type are not checked.
     */
    private fun isCompleted(): Boolean =
        !name.isBlank() &&
                !identity.isBlank() &&
                !phone.isBlank() &&
                !email.isBlank() &&
                !bankCode.isBlank() &&
                !branchCode.isBlank() &&
                branchCode.length == BRANCH_CODE_MAX_LENGTH_TW &&
                !branchName.isBlank() &&
                !bankAccount.isBlank()

    /**
     * Returns false until a real account category replaces the EMPTY marker.
     */
    private fun isAccountTypeComplete(): Boolean = accountType != AccountType.EMPTY.value

    private fun isJapanCompleted(): Boolean =
        !name.isBlank() &&
                !postal.isBlank() &&
                !homeAddress.isBlank() &&
                !phone.isBlank() &&
                !email.isBlank() &&
                !accountName.isBlank() &&
                !bankName.isBlank() &&
                !bankCode.isBlank() &&
                !branchName.isBlank() &&
                !branchCode.isBlank() &&
                !bankAccount.isBlank() &&
                isAccountTypeComplete()

    /**
     * Only the region decides which private rule runs; both rules need name, phone, email, bank
     * code, branch name, branch code and bank account.
     */
    fun isCompleted(user: UserDto) = if (user.isStreamerRegionAtJapan()) {
        isJapanCompleted()
    } else {
        isCompleted()
    }
}
