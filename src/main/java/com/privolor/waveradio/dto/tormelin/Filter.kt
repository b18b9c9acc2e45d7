/*
 * A closed set of filter choices, each carrying its apiField string; UserId also carries the
 * user's id.
 */
package com.privolor.waveradio.dto.tormelin

sealed class Filter(val apiField: String) {
    object All: Filter("")
    object My: Filter("me")
    data class UserId(val userId: String): Filter("user_id")
}
