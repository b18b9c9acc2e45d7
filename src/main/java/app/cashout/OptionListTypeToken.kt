/*
 * Keeps the generic List<OptionInfo> type for Gson, which type erasure would otherwise lose.
 */
package app.cashout

import com.google.gson.reflect.TypeToken
import com.privolor.waveradio.maintab.cashout.kyc.OptionInfo

class OptionListTypeToken : TypeToken<List<OptionInfo>>()
