/*
 * Decodes integer campaign-type codes by declaration order, so the order of the entries must not
 * change; unknown codes become Dummy.
 */
package com.privolor.waveradio.dto.collections.gift

enum class CampaignType {
    /** dummy */
    Dummy,

    /** 일반 */
    General,

    /** 캠페인 **/
    Campaign,

    /** 구형 캠페인 **/
    LegacyCampaign;

    companion object {
        fun parse(value: Int): CampaignType {
            return values().getOrNull(value) ?: Dummy
        }
    }
}
