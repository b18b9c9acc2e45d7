/*
 * Models the three screens of the creation flow as a sealed hierarchy, each carrying the i18n
 * subtitle key it shows.
 */
package tormelin.creation

import com.privolor.waveradio.dto.tormelin.TormeLinTemplate

sealed class CreateTormeLinUiState(val subTitleI18n: String) {

    data class SelectTemplate(val templates: List<TormeLinTemplate>) : CreateTormeLinUiState("tormelin_make_template_content")
    /**
     * Record and Completed carry the maximum duration in seconds, which the view model takes from
     * the repository.
     */
    data class Record(val template: TormeLinTemplate,
                      val maxDurationInSec: Int) : CreateTormeLinUiState("tormelin_make_voice_content")

    data class Completed(val template: TormeLinTemplate,
                         val soundFileUri: String,
                         val maxDurationInSec: Int) : CreateTormeLinUiState("")

}
