/*
 * Defines the empty-list variants as sealed subclasses. Each variant fixes its drawable, and
 * EmptyCollectionCampaign also fixes its layout type. The description key and format params are
 * passed up to the base properties that EmptyListCompose reads.
 */
package app.emptylist

import com.privolor.waveradio.R

sealed class EmptyListState(
    val type: EmptyLayoutType,
    val drawableRes: Int,
    val descI18n: String,
    val i18nParam: List<String> = listOf()
) {

    sealed interface EmptyLayoutType {
        data object Center : EmptyLayoutType
        data class WithTopSpacePercent(val topSpacePercent: Float) : EmptyLayoutType
    }

    /**
     * Only _descI18n is a data-class property, so equals, hashCode and copy compare and carry just
     * the description key.
     */
    data class EmptyCollectionCampaign(
        private val _descI18n: String
    ) : EmptyListState(
        type = EmptyLayoutType.WithTopSpacePercent(0.2275449f),
        drawableRes = R.drawable.ic_empty_campaign,
        descI18n = _descI18n
    )

    data class General(
        private val _type: EmptyLayoutType,
        private val _descI18n: String,
        private val _i18nParam: List<String> = listOf()
    ) : EmptyListState(
        type = _type,
        drawableRes = R.drawable.ic_empty_search,
        descI18n = _descI18n,
        i18nParam = _i18nParam
    )
}
