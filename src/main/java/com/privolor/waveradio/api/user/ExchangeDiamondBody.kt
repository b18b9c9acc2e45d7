/*
 * Defines the JSON body for exchangeDiamond, which Gson writes with the keys type and
 * diamond_count, both integers.
 */
package com.privolor.waveradio.api.user

import com.google.gson.annotations.SerializedName

data class ExchangeDiamondBody(
  @SerializedName("type")
  val type : Int,
  @SerializedName("diamond_count")
  val diamondCount: Int,
){
  enum class ExchangeType {
    @SerializedName("0")
    Default,
    @SerializedName("1")
    WaveCoin,
    @SerializedName("2")
    Gem
  }
}
