package com.privolor.waveradio.dto.pubnub

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.ImageInfo
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.gift.RichI18NDto
import com.privolor.waveradio.dto.live.admin.AudienceInfo
import com.privolor.waveradio.dto.live.wishlist.WishlistCardDto
import com.privolor.waveradio.dto.user.UserBadge
import app.bindingadapters.DiffItem
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Defines an entity type for comments within a live stream.
 *
 * @property createdAt The time at which the comment was created.
 * @property isDirty Whether the comment is flagged as dirty.
 * @property liveId The id of the live stream the comment comes from.
 * @property message The message contents.
 * @property userDto The metadata for the user that created the comment.
 * @property userBadges A list of the user's badges.
 * @property royalBadge The user's royal badge.
 * @property imageInfo The optional image of the comment.
 * @property type The [Type] value of the comment.
 * @property i18NDto If the comment displays rich text, this defines the additional data.
 * @property prefixImageUrl The optional url for an image to display before the comment text.
 * @property suffixImageUrl The optional url for an image to display after the comment text.
 * @property backgroundColor The background color.
 * @property backgroundOpacity The opacity of [backgroundColor].
 * @property background An optional list of [ColorInfo] for the background.
 * @property border An optional list of [ColorInfo] for the border.
 * @property borderImageUrlLeft The optional url for an image to display as the background left side.
 * @property borderImageUrlRight The optional url for an image to display as the background right side.
 * @property audienceInfo The [AudienceInfo] of the commenting user.
 * @property announcementInfo The result of a red envelope.
 * @property tagUsers An optional list of [TagUser]s.
 * @property cards A list of [WishlistCardDto]s.
 */
@Parcelize
data class LiveComment(
    @SerializedName("created_at")
    val createdAt: Date,

    @SerializedName("is_dirty")
    val isDirty: Boolean,

    @SerializedName("live_id")
    val liveId: String,

    @SerializedName("msg")
    val message: String,

    @SerializedName("user")
    var userDto: UserDto,

    @SerializedName("badges")
    val userBadges: List<UserBadge>?,

    @SerializedName("royal_badge")
    val royalBadge: UserBadge?,

    @SerializedName("image_info")
    val imageInfo: ImageInfo?,

    @SerializedName("type")
    val type: Int,

    @SerializedName("i18n_token")
    val i18NDto: RichI18NDto?,

    @SerializedName("suffix_image_url")
    val suffixImageUrl: Uri?,

    @SerializedName("background_color")
    val backgroundColor: String?,

    @SerializedName("background_opacity")
    val backgroundOpacity: Float,

    @SerializedName("background")
    val background: List<ColorInfo>?,

    @SerializedName("border")
    val border: List<ColorInfo>?,

    @SerializedName("border_image_url_left")
    val borderImageUrlLeft: Uri?,

    @SerializedName("border_image_url_right")
    val borderImageUrlRight: Uri?,

    @SerializedName("audience_info")
    val audienceInfo: AudienceInfo,

    @SerializedName("announcement_info")
    val announcementInfo: Message.RedEnvelopeResult?,

    @SerializedName("tag_users")
    val tagUsers: List<TagUser>?,

    @SerializedName("prefix_image_url")
    val prefixImageUrl: Uri?,

    @SerializedName("cards")
    val cards: List<WishlistCardDto>?,

    ) : Parcelable, DiffItem<LiveDto> {

    /**
     * Whether [type] matches one of the known [Type] values.
     */
    fun isSupportType(): Boolean {
        // Any wire value outside 0..5 (a newer server type, or a negative number) yields false;
        // the linear scan is fine because there are only six entries, and the first match wins if
        // values ever collide.
        return Type.entries.firstOrNull { it.value == type } != null
    }

    /**
     * Defines the type of [LiveComment].
     *
     * @property Text: Displays a normal user comment in the chat.
     * @property Image: Displays an image linked to [LiveComment.imageInfo].
     * @property I18n: Displays rich text from [LiveComment.i18NDto].
     * @property RedEnvelopeResult: Displays the results of a red envelope.
     * @property PetMessage: Displays a pet message.
     * @property Cards: Displays data linked with [LiveComment.cards].
     */
    enum class Type(val value: Int) {
        /**
         * The integers here, not the entry names or ordinals, are what the "type" field carries on
         * the wire, so renumbering or reordering them changes how stored and incoming comments are
         * read.
         */
        Text(0),

        /**
         * An image comment is expected to carry imageInfo, which is nullable in the payload, so
         * renderers must still handle it being absent.
         */
        Image(1),

        /**
         * Rich text comes from i18NDto, which is nullable; a comment of this type without it has
         * no rich content to show.
         */
        I18n(2),

        /**
         * Pairs with announcementInfo, the red envelope result, which may also be null.
         */
        RedEnvelopeResult(3),

        /**
         * No dedicated field backs this type; the shown data only gives it the shared message and
         * user fields.
         */
        PetMessage(4),

        /**
         * Pairs with cards, a nullable list that may also be empty, so display code should treat
         * both as no cards.
         */
        Cards(5),
    }

    /**
     * @property id The user's id.
     * @property name The user's name.
     */
    @Parcelize
    data class TagUser(
        @SerializedName("id")
        val id: String,

        @SerializedName("name")
        val name: String,

        ) : Parcelable
}
