/*
 * Holds the settings for creating a live room and assembles them step by step. Callers fill a
 * CreateLiveConfig.Builder through its chainable setters, each returning the same builder, then
 * call build() to get a CreateLiveConfig whose properties are all val. Gson writes each property
 * under the key in its @SerializedName, so those annotations, not the Kotlin names, fix the JSON
 * shape. Builder fields left unset become empty strings or false at build time, so only
 * wishlistGifts can end up null.
 */
package com.privolor.waveradio.dto

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.groupcall.Mode
import com.privolor.waveradio.dto.live.Position
import com.privolor.waveradio.dto.live.wishlist.WishlistGiftItem

/**
 * The Kotlin name topic is written as the "title" key. When wishlistGifts is null, Gson's default
 * settings leave that key out of the output.
 */
data class CreateLiveConfig(
   @SerializedName("title")
   val topic: String,
   @SerializedName("device")
   val device: String,
   @SerializedName("app_version")
   val appVersion: String,
   @SerializedName("category_id")
   val categoryId: String,
   @SerializedName("background_image_url")
   val imageUrl: String,
   @SerializedName("save_as_play")
   val saveAsPlay: Boolean,
   @SerializedName("sticker_id")
   val stickerId: String,
   @SerializedName("sticker_content")
   val stickerContent: String,
   @SerializedName("sticker_pos")
   val stickerPosition: Position,
   @SerializedName("enable_welcome_mode")
   val enableWelcomeMode: Boolean,
   @SerializedName("mode")
   val mode: Int,
   @SerializedName("pay_room_point")
   val payRoomPoint: Int,
   @SerializedName("is_private_room")
   val isPrivateRoom: Boolean,
   @SerializedName("theme_id")
   val themeId: String,
   @SerializedName("card_frame_id")
   val cardFrameId: String,
   @SerializedName("wishlist_gifts")
   val wishlistGifts: List<WishlistGiftItem>? = null,
) {
   /**
    * The String and Boolean fields declared with a null default are resolved in build(). The other
    * fields start with defaults used as they are.
    */
   data class Builder(
      var title: String? = null,
      var device: String? = null,
      var appVersion: String? = null,
      var categoryId: String? = null,
      var imageUrl: String? = null,
      var saveAsPlay: Boolean? = null,
      var stickerId: String? = null,
      var stickerContent: String? = null,
      var stickerPosition: Position = Position.default(),
      var enableWelcomeMode: Boolean = false,
      var mode: Int = 0,
      var payRoomPoint: Int = 0,
      var isPrivateRoom: Boolean = false,
      var themeId: String = "",
      var cardFrameId: String = "",
      var wishlistGifts: List<WishlistGiftItem>? = null,
   ) {
      fun title(title: String) = apply { this.title = title }
      fun device(device: String) = apply { this.device = device }
      fun appVersion(appVersion: String) = apply { this.appVersion = appVersion }
      fun categoryId(categoryId: String) = apply { this.categoryId = categoryId }
      fun imageUrl(imageUrl: String) = apply { this.imageUrl = imageUrl }
      fun saveAsPlay(saveAsPlay: Boolean) = apply { this.saveAsPlay = saveAsPlay }
      fun stickerId(stickerId: String) = apply { this.stickerId = stickerId }
      fun stickerContent(stickerContent: String) = apply { this.stickerContent = stickerContent }
      fun stickerPosition(position: Position) = apply { this.stickerPosition = position }
      fun enableWelcomeMode(enable: Boolean) = apply { this.enableWelcomeMode = enable }
      /**
       * Only the Mode's int value is kept, so build() passes the raw number on.
       */
      fun mode(mode: Mode) = apply { this.mode = mode.value }
      fun payRoomPoint(point: Int) = apply { this.payRoomPoint = point }
      fun isPrivateRoom(enable: Boolean) = apply { this.isPrivateRoom = enable }
      fun themeId(id: String) = apply { this.themeId = id }
      fun cardFrameId(id: String) = apply { this.cardFrameId = id }
      /**
       * Passing null clears any list that was set earlier.
       */
      fun wishlistGifts(wishlistGifts: List<WishlistGiftItem>?) = apply { this.wishlistGifts = wishlistGifts }

      /**
       * Reads the builder's current values on each call, so one builder can produce several
       * configs. For example, a builder with only title("Chat") set builds with device "",
       * saveAsPlay false, mode 0 and the sticker position from Position.default().
       */
      fun build() = CreateLiveConfig(
         topic = title ?: "",
         device = device ?: "",
         appVersion = appVersion ?: "",
         categoryId = categoryId ?: "",
         imageUrl = imageUrl ?: "",
         saveAsPlay = saveAsPlay ?: false,
         stickerId = stickerId ?: "",
         stickerContent = stickerContent ?: "",
         stickerPosition = stickerPosition,
         enableWelcomeMode = enableWelcomeMode,
         mode = mode,
         payRoomPoint = payRoomPoint,
         isPrivateRoom = isPrivateRoom,
         themeId = themeId,
         cardFrameId = cardFrameId,
         wishlistGifts = wishlistGifts
      )
   }
}
