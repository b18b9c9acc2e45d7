/*
 * Each list category carries a translation key, an API field name and a Filter; Hot and Latest are
 * the only two.
 */
package com.privolor.waveradio.util.data.paging

import com.privolor.waveradio.dto.tormelin.Filter

sealed class ListCategory(val i18n: String, val apiField: String, val filter: Filter) {
    data class Hot(private val _filter: Filter) : ListCategory("tormelin_tab_hot", "hot", _filter)
    data class Latest(private val _filter: Filter) : ListCategory("tormelin_tab_new", "latest", _filter)
}
