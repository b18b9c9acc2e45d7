package app.cashout

import com.privolor.waveradio.maintab.cashout.kyc.OptionInfo
import java.io.Serializable

/**
 * Serializable so an instance can go into the dialog's arguments Bundle and survive fragment
 * recreation.
 */
sealed class DataSource : Serializable {
    // Taiwan bank list loaded from a JSON asset
    data class TaiwanBankJson(val fileName: String = "bank_list.json") : DataSource()

    // Japan Bank (static list)
    data class JapanBank(
        val jpBankList: List<OptionInfo> = listOf(
            OptionInfo(
                "",
                "三菱UFJ銀行"
            ), // Mitsubishi UFJ
            OptionInfo("", "みずほ銀行"), // Mizuho
            OptionInfo("", "三井住友銀行"), // SMBC
            OptionInfo("", "ゆうちょ銀行"), // Japan Post Bank
            OptionInfo("", "りそな銀行"), // Resona
            OptionInfo("", "埼玉りそな銀行"), // Saitama Resona
            OptionInfo("", "楽天銀行"), // Rakuten Bank
            OptionInfo("", "その他"), // Others
        ),
    ) : DataSource()


    /**
     * Callers supply the list; an empty list gives an empty dialog.
     */
    data class AccountType(
        val list: List<OptionInfo>
    ) : DataSource()

    data class InvoiceType(
        val list: List<OptionInfo>
    ) : DataSource()
}
