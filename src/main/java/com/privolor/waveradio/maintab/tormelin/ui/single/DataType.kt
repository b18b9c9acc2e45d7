/*
 * A Parcelable sealed set of list kinds: three singleton objects, plus UserList, which carries a
 * userId string.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface DataType : Parcelable {

    @Parcelize
    object Single : DataType

    @Parcelize
    object HomeList : DataType

    @Parcelize
    object MyList : DataType

    @Parcelize
    data class UserList(val userId : String) : DataType

}
