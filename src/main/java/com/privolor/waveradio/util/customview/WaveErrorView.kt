/*
 * Displays an error as two localized texts and an optional icon, chosen by assigning a State. Each
 * State variant is Parcelable, so it can be stored in a Bundle and rebuilt by its CREATOR, which
 * reads fields in the same order writeToParcel wrote them. The state setter maps the variant to
 * text keys, optional colour resources and icon visibility. The private key and colour properties
 * then push those values into the inflated binding. Values that a variant does not touch, such as
 * colours, keep whatever an earlier state left.
 */
package com.privolor.waveradio.util.customview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.privolor.waveradio.R
import app.ui.binding.ItemTextImageTextBinding
import app.util.getLocalizedString

/**
 * Shows an error with a localized title, a localized content text and an optional icon.
 */
class WaveErrorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /** Determines the state of the view, that effects its visual output. */
    sealed class State : Parcelable {
        /**
         * Title and content keys with no icon and no colour change; an empty key clears its text
         * instead of looking it up.
         */
        data class Custom(
                val titleI18nKey: String,
                val contentI18nKey: String
        ) : State() {
            /**
             * Zero means the parcel carries no file descriptors; every variant returns the same.
             */
            override fun describeContents() = 0
            /**
             * Writes the two keys in constructor order; createFromParcel must read them back in
             * that order, or title and content would swap.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
                writeString(titleI18nKey)
                writeString(contentI18nKey)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Custom> {
                    // The !! cannot fail on parcels written by writeToParcel, because both keys
                    // are non-null Strings and are written as such.
                    override fun createFromParcel(parcel: Parcel) =
                            Custom(parcel.readString()!!, parcel.readString()!!)

                    override fun newArray(size: Int) = arrayOfNulls<Custom>(size)
                }
            }
        }

        /**
         * Like Custom but with an icon; the drawable id is parcelled as a plain int after the two
         * keys.
         */
        data class CustomIcon(
                val titleI18nKey: String,
                val contentI18nKey: String,
                @DrawableRes val iconResId: Int
        ) : State() {
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
                writeString(titleI18nKey)
                writeString(contentI18nKey)
                writeInt(iconResId)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<CustomIcon> {
                    // Reads the two keys and then the icon int, mirroring writeToParcel.
                    override fun createFromParcel(parcel: Parcel) =
                            CustomIcon(parcel.readString()!!, parcel.readString()!!, parcel.readInt())

                    override fun newArray(size: Int) = arrayOfNulls<CustomIcon>(size)
                }
            }
        }

        /**
         * Sets title and content text colours from colour resources; an id of 0 is skipped by the
         * colour setters and keeps the current colour.
         */
        data class CustomColor(
                val titleI18nKey: String,
                @ColorRes val titleColorResId: Int,

                val contentI18nKey: String,
                @ColorRes val contentColorResId: Int
        ) : State() {
            override fun describeContents() = 0
            /**
             * The order is key, colour, key, colour, matching both the constructor and
             * createFromParcel below.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
                writeString(titleI18nKey)
                writeInt(titleColorResId)
                writeString(contentI18nKey)
                writeInt(contentColorResId)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<CustomColor> {
                    override fun createFromParcel(parcel: Parcel) = CustomColor(
                            parcel.readString()!!,
                            parcel.readInt(),
                            parcel.readString()!!,
                            parcel.readInt()
                    )

                    override fun newArray(size: Int) = arrayOfNulls<CustomColor>(size)
                }
            }
        }

        /**
         * Shows only the title and the icon; the content view is hidden rather than cleared.
         */
        data class CustomIconAndHideContentText(
                val titleI18nKey: String,
                @DrawableRes val iconResId: Int
        ) : State() {
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
                writeString(titleI18nKey)
                writeInt(iconResId)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<CustomIconAndHideContentText> {
                    // Reads the key first and the icon int second, the same order that
                    // writeToParcel uses.
                    override fun createFromParcel(parcel: Parcel) =
                            CustomIconAndHideContentText(parcel.readString()!!, parcel.readInt())

                    override fun newArray(size: Int) = arrayOfNulls<CustomIconAndHideContentText>(size)
                }
            }
        }

        /**
         * Colour ids default to 0, which the colour setters ignore, so a caller can give an icon
         * and colour just one of the two texts.
         */
        data class CustomIconAndColor(
                val titleI18nKey: String,
                val titleColorResId: Int = 0,

                val contentI18nKey: String,
                val contentColorResId: Int = 0,

                @DrawableRes val iconResId: Int
        ) : State() {
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
                writeString(titleI18nKey)
                writeInt(titleColorResId)
                writeString(contentI18nKey)
                writeInt(contentColorResId)
                writeInt(iconResId)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<CustomIconAndColor> {
                    // Reads two strings and three ints in exactly the writeToParcel order; the
                    // last int is the icon id.
                    override fun createFromParcel(parcel: Parcel) = CustomIconAndColor(
                            parcel.readString()!!,
                            parcel.readInt(),
                            parcel.readString()!!,
                            parcel.readInt(),
                            parcel.readInt()
                    )

                    override fun newArray(size: Int) = arrayOfNulls<CustomIconAndColor>(size)
                }
            }
        }

        /**
         * Singleton with no fields; writeToParcel stores one int that createFromParcel reads and
         * discards.
         */
        object NoConnection : State() {
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
                writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<NoConnection> {
                // Returns the existing object rather than a new instance, so the === checks in the
                // state setter still match after the state is restored from a parcel.
                override fun createFromParcel(parcel: Parcel): NoConnection {
                    parcel.readInt()
                    return NoConnection
                }

                override fun newArray(size: Int) = arrayOfNulls<NoConnection>(size)
            }
        }

        /**
         * Uses the same placeholder-int scheme as NoConnection.
         */
        object NetworkIssue : State() {
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
                writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<NetworkIssue> {
                override fun createFromParcel(parcel: Parcel): NetworkIssue {
                    parcel.readInt()
                    return NetworkIssue
                }

                override fun newArray(size: Int) = arrayOfNulls<NetworkIssue>(size)
            }
        }

        /**
         * Uses the same placeholder-int scheme; the setter hides the icon for this state.
         */
        object Empty : State() {
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
                writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Empty> {
                override fun createFromParcel(parcel: Parcel): Empty {
                    parcel.readInt()
                    return Empty
                }

                override fun newArray(size: Int) = arrayOfNulls<Empty>(size)
            }
        }
    }

    /** Returns the current state. */
    /**
     * Sets the state, that updates the visual appearance.
     *
     * You can change the state dynamically by calling the setter.
     */
    var state: State = State.Custom("", "")
        /**
         * The initial Custom("", "") goes straight into the backing field without running this
         * setter. As a result, nothing touches binding during construction, which matters because
         * binding is declared further down and is not yet initialized when this property is.
         */
        @SuppressLint("SetTextI18n")
        set(v) {
            field = v
            // binding.titleText is the view that shows the content key (see contentI18nKey), so
            // this makes the content visible for every variant except
            // CustomIconAndHideContentText.
            binding.titleText.visibility = View.VISIBLE

            // Singletons are matched by identity first; the else branch of the when below is
            // reached only by these three objects, which are already handled here.
            if (v === State.NoConnection) {
                titleI18nKey = "error_nointernet_title"
                contentI18nKey = "error_nointernet_content"
                binding.iconImage.visibility = View.VISIBLE
                binding.iconImage.setImageResource(R.drawable.error_noconnection)

            } else if (v === State.NetworkIssue) {
                // NetworkIssue reuses the NoConnection drawable and differs only in its keys.
                titleI18nKey = "error_general_title"
                contentI18nKey = "popup_nointernet_content"
                binding.iconImage.visibility = View.VISIBLE
                binding.iconImage.setImageResource(R.drawable.error_noconnection)

            } else if (v === State.Empty) {
                titleI18nKey = "playlist_backenderror_title"
                contentI18nKey = "playlist_backenderror_content"
                // Only the keys and the icon change here; any colour set by an earlier coloured
                // state stays.
                binding.iconImage.visibility = View.GONE

            } else when (v) {
                is State.Custom -> {
                    titleI18nKey = v.titleI18nKey
                    contentI18nKey = v.contentI18nKey
                    // Custom leaves the colours alone, so after a CustomColor state the texts keep
                    // that state's colours.
                    binding.iconImage.visibility = View.GONE
                }

                is State.CustomIcon -> {
                    titleI18nKey = v.titleI18nKey
                    contentI18nKey = v.contentI18nKey
                    binding.iconImage.visibility = View.VISIBLE
                    binding.iconImage.setImageResource(v.iconResId)
                }

                is State.CustomColor -> {
                    titleI18nKey = v.titleI18nKey
                    contentI18nKey = v.contentI18nKey

                    // Each colour property applies its colour immediately when assigned; an id of
                    // 0 leaves the view's current colour as it is.
                    titleColorResId = v.titleColorResId
                    contentColorResId = v.contentColorResId

                    binding.iconImage.visibility = View.GONE
                }

                is State.CustomIconAndColor -> {
                    titleI18nKey = v.titleI18nKey
                    contentI18nKey = v.contentI18nKey

                    titleColorResId = v.titleColorResId
                    contentColorResId = v.contentColorResId
                    binding.iconImage.visibility = View.VISIBLE
                    binding.iconImage.setImageResource(v.iconResId)
                }

                is State.CustomIconAndHideContentText -> {
                    // contentI18nKey is not reassigned, so the old text stays in the hidden view;
                    // every other variant sets a new content key before that view is shown again.
                    titleI18nKey = v.titleI18nKey
                    // Visibility set to GONE here is reset to VISIBLE at the start of the setter.
                    binding.titleText.visibility = View.GONE
                    binding.iconImage.visibility = View.VISIBLE
                    binding.iconImage.setImageResource(v.iconResId)
                }

                else -> Unit
            }
        }

    /**
     * The title key is rendered into binding.subtitleText, not titleText, and the text is looked
     * up again on every assignment, even when the key is unchanged.
     */
    private var titleI18nKey = ""
        set(I18nKey) {
            field = I18nKey
            binding.subtitleText.set(I18nKey)
        }

    /**
     * The content key is rendered into binding.titleText, the view that the state setter shows and
     * hides.
     */
    private var contentI18nKey = ""
        set(I18nKey) {
            field = I18nKey
            binding.titleText.set(I18nKey)
        }

    /**
     * Colours binding.subtitleText, the view holding the title; 0 means no change, so the field
     * can hold 0 while the view keeps an older colour.
     */
    @ColorRes
    private var titleColorResId = 0
        set(resId) {
            field = resId
            if (resId != 0) {
                binding.subtitleText.setTextColor(ContextCompat.getColor(context, resId))
            }
        }

    /**
     * Follows the same zero-skip rule for binding.titleText, the view holding the content text.
     */
    @ColorRes
    private var contentColorResId = 0
        set(resId) {
            field = resId
            if (resId != 0) {
                binding.titleText.setTextColor(ContextCompat.getColor(context, resId))
            }
        }

    @DrawableRes
    private var iconResId = 0
        set(drawableResId) {
            field = drawableResId
            binding.iconImage.setImageResource(drawableResId)
            binding.iconImage.visibility = View.VISIBLE
        }

    /** View binding for this component. */
    private val binding = ItemTextImageTextBinding.inflate(LayoutInflater.from(context), this)

    /** Shows the localized text for [i18nKey], or nothing when the key is empty. */
    private fun TextView.set(i18nKey: String) {
        // An empty key skips the lookup and sets the text to ""; any other key is resolved through
        // getLocalizedString with the WaveErrorView's context.
        text = if (i18nKey.isEmpty()) "" else getLocalizedString(this@WaveErrorView.context, i18nKey)
    }
}
