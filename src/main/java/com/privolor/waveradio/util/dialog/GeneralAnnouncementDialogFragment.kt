package com.privolor.waveradio.util.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import bindings.GeneralAnnouncementBinding
import com.privolor.waveradio.BaseDialogFragment
import io.reactivex.rxjava3.subjects.PublishSubject
import app.util.TextViewStyles
import app.bindingadapters.TagUtils

/**
 * A general dialog for displaying announcements with customizable content.
 *
 * This dialog allows customization of various elements such as image, title, content,
 * button texts, and layout properties. It also provides actions for confirmation and skipping.
 */
class GeneralAnnouncementDialogFragment : BaseDialogFragment() {

    /**
     * Represents the actions that can be triggered by the user.
     */
    sealed class Action {
        /** Represents the action when the user confirms the dialog. */
        object ConfirmAction : Action()

        /** Represents the action when the user skips the dialog. */
        object SkipAction : Action()
    }

    /**
     * PublishSubject to handle user actions within the dialog.
     */
    private val actionSubject: PublishSubject<Action> = PublishSubject.create()

    /**
     * Applies the provided configuration to the dialog's UI elements.
     *
     * This method updates the displayed image, title, content, button texts,
     * layout properties, and other UI elements based on the provided [config].
     *
     * @param binding The [GeneralAnnouncementBinding] instance representing the dialog's view.
     * @param config The [Config] object containing the desired settings for the dialog.
     */
    private fun applyConfig(binding: GeneralAnnouncementBinding, config: Config) {
        // Set background color if provided
        config.backgroundColorRes?.let {
            // A null backgroundColorRes leaves the layout's own background in place.
            binding.backgroundView.setBackgroundResource(it)
        }

        // Show or hide the close button based on config
        binding.closeBtn.visibility = if (config.enableCloseButton) View.VISIBLE else View.GONE

        // Set and display the image if provided
        if (config.imageResId != 0) {
            // A resource ID of 0 is treated as "no image", matching the Config default.
            binding.iconImage.visibility = View.VISIBLE
            binding.iconImage.setImageResource(config.imageResId)
        } else {
            binding.iconImage.visibility = View.GONE
        }

        // Set and display the title if not blank
        if (config.title.isNotBlank()) {
            binding.titleText.visibility = View.VISIBLE
            binding.titleText.text = config.title
        } else {
            binding.titleText.visibility = View.GONE
        }

        // Set and display the content if not blank
        if (config.content.isNotBlank()) {
            binding.contentText.visibility = View.VISIBLE
            binding.contentText.text = config.content
        } else {
            binding.contentText.visibility = View.GONE
        }

        // Set the text for the OK button
        if (config.okButtonText.isNotBlank()) {
            // A blank okButtonText keeps whatever label the layout already defines, unlike the
            // title and content, which are hidden when blank.
            binding.okButton.text = config.okButtonText
        }

        // Show or hide the skip button based on config
        if (config.enableSkipButton) {
            binding.skipTextView.visibility = View.VISIBLE
        } else {
            binding.skipTextView.visibility = View.GONE
        }

        // Set the text for the skip button if enabled and provided
        if (config.enableSkipButton && config.skipButtonText.isNotBlank()) {
            // Underlined text is set only when the skip view is shown; a blank skipButtonText
            // keeps the layout's own text.
            TextViewStyles.setUnderlinedText(binding.skipTextView, config.skipButtonText)
        }

        // Apply OK button padding if provided
        config.okButtonLRPadding?.let {
            // Pair.first is the left padding and Pair.second the right, both in pixels.
            setOkButtonPadding(binding, it.first, it.second)
        }

        // Set the text color for the OK button if provided
        if (config.okButtonTextColorRes != 0) {
            // A 0 okButtonTextColorRes keeps the layout's text color, since 0 is the Config
            // default and not passed to getColor.
            binding.okButton.setTextColor(
                ContextCompat.getColor(requireContext(), config.okButtonTextColorRes)
            )
        }

        // Apply layout parameters for the OK button if provided
        config.okButtonLayoutParams?.let { params ->
            binding.okButton.layoutParams = (binding.okButton.layoutParams as LinearLayout.LayoutParams)
                .apply {
                    // The cast assumes the OK button sits in a LinearLayout; first is the width
                    // and second the height, which may also be MATCH_PARENT or WRAP_CONTENT
                    // constants.
                    width = params.first
                    height = params.second
                }
        }

        // Apply container padding if provided
        config.containerPadding?.let { padding ->
            binding.container.setPadding(padding.first, binding.container.paddingTop, padding.second, binding.container.paddingBottom)
        }

        // Set text alignment if provided
        config.textGravity?.let {
            // Gravity applies only to the content text, not the title.
            binding.contentText.gravity = it
        }
    }

    /**
     * Sets the left and right padding for the OK button.
     *
     * This method updates the padding of the OK button based on the provided
     * left and right padding values. Existing top and bottom padding are preserved.
     *
     * - Parameters:
     *   - binding: The [GeneralAnnouncementBinding] instance representing the dialog's view.
     *   - left: The left padding in pixels.
     *   - right: The right padding in pixels.
     */
    private fun setOkButtonPadding(binding: GeneralAnnouncementBinding, left: Int, right: Int) {
        // Only left and right change; the current top and bottom padding are read back and kept.
        binding.okButton.setPadding(left, binding.okButton.paddingTop, right, binding.okButton.paddingBottom)
    }

    /**
     * Shows the dialog and returns the subject of user actions.
     *
     * This method displays the dialog with the specified fragment manager and
     * returns a [PublishSubject] that emits an [Action] representing the user's choice.
     *
     * - Parameter fragmentManager: The fragment manager used to show the dialog.
     * - Returns: A [PublishSubject] emitting [Action] events based on user interaction.
     */
    fun showForResult(fragmentManager: FragmentManager): PublishSubject<Action> {
        // The subject is returned after show, but show only schedules the fragment transaction, so
        // subscribing right away still happens before any click can emit.
        this.show(fragmentManager, TagUtils.getLogTag(this))
        return actionSubject
    }

    /**
     * Prevents the dialog from being canceled by touching outside or pressing the back button.
     *
     * - Returns: `false`, indicating that the dialog cannot be canceled.
     */
    override fun isCancelable(): Boolean = false

    /**
     * Called when the dialog is being created.
     *
     * This method initializes the dialog and sets it to be not canceled on touch outside.
     *
     * - Parameter savedInstanceState: The saved instance state bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with isCancelable returning false, so every close goes through one of the three
        // buttons and the subject's outcome is always defined.
        setCancelOnTouchOutside(false)
    }

    /**
     * Creates the UI view for the dialog.
     *
     * This method inflates the layout using view binding and returns the root view.
     *
     * - Parameters:
     *   - inflater: The LayoutInflater object to inflate views.
     *   - container: The parent view that the dialog will be attached to.
     *   - savedInstanceState: The saved instance state bundle.
     * - Returns: The root view of the dialog.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = GeneralAnnouncementBinding.inflate(inflater, container, false)
        setBinding(binding)
        return binding.root
    }

    /**
     * Called when the dialog is dismissed.
     *
     * This method ensures that the [actionSubject] is completed when the dialog closes.
     *
     * - Parameter dialog: The dialog that was dismissed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Completing here ends the stream for every close path, including the close button, which
        // emits no action; subscribers therefore see ConfirmAction or SkipAction followed by
        // completion, or completion alone.
        actionSubject.onComplete()
    }

    /**
     * Called immediately after the view is created.
     *
     * This method configures the dialog based on the provided configuration and sets up click listeners.
     *
     * - Parameters:
     *   - view: The root view of the dialog.
     *   - savedInstanceState: The saved instance state bundle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a Config in the arguments there is nothing to show, so the dialog dismisses
        // itself instead of rendering an empty layout; dismissing also completes actionSubject via
        // onDismiss.
        configFromArguments(arguments)?.let { config ->
            val binding = getTypedBinding<GeneralAnnouncementBinding>()!!
            applyConfig(binding, config)

            // Listeners are attached only after applyConfig, so a hidden skip or close view never
            // has a visible path to its action.
            binding.okButton.setOnClickListener { onOkClicked(this) }
            binding.closeBtn.setOnClickListener { onCloseClicked(this) }
            binding.skipTextView.setOnClickListener { onSkipClicked(this) }
        } ?: dismiss()
    }

    /**
     * Returns the width of the dialog in pixels.
     *
     * - Returns: `ViewGroup.LayoutParams.MATCH_PARENT`, indicating full width.
     */
    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Returns the height of the dialog in pixels.
     *
     * - Returns: `ViewGroup.LayoutParams.MATCH_PARENT`, indicating full height.
     */
    override fun getHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Determines whether the dialog should use a no-limits layout.
     *
     * - Returns: `false`, indicating standard layout limits are applied.
     */
    override fun shouldUseNoLimitsLayout(): Boolean = false

    // Companion object with static helper functions and configuration class
    companion object {

        /**
         * Handles the action when the OK button is clicked.
         *
         * Emits a confirmation action and dismisses the dialog.
         *
         * - Parameter fragment: The [GeneralAnnouncementDialogFragment] instance.
         */
        private fun onOkClicked(fragment: GeneralAnnouncementDialogFragment) {
            // The action is emitted before dismiss, because dismiss triggers onDismiss, which
            // completes the subject; emitting afterwards would deliver nothing.
            fragment.actionSubject.onNext(Action.ConfirmAction)
            fragment.dismiss()
        }

        /**
         * Handles the action when the close button is clicked.
         *
         * Dismisses the dialog without emitting an action.
         *
         * - Parameter fragment: The [GeneralAnnouncementDialogFragment] instance.
         */
        private fun onCloseClicked(fragment: GeneralAnnouncementDialogFragment) {
            // Closing emits no action; callers learn of it only through completion of the subject.
            fragment.dismiss()
        }

        /**
         * Handles the action when the skip button is clicked.
         *
         * Emits a skip action and dismisses the dialog.
         *
         * - Parameter fragment: The [GeneralAnnouncementDialogFragment] instance.
         */
        private fun onSkipClicked(fragment: GeneralAnnouncementDialogFragment) {
            // Same order as the OK path: emit first, then dismiss, or the completed subject would
            // drop the SkipAction.
            fragment.actionSubject.onNext(Action.SkipAction)
            fragment.dismiss()
        }

        /**
         * Creates a new instance of [GeneralAnnouncementDialogFragment] with the provided configuration.
         *
         * - Parameter config: The [Config] object containing dialog settings.
         * - Returns: A configured instance of [GeneralAnnouncementDialogFragment].
         */
        fun newInstance(config: Config): GeneralAnnouncementDialogFragment {
            val fragment = GeneralAnnouncementDialogFragment()
            val bundle = Bundle().apply {
                // The Config travels as a Parcelable argument so the fragment can rebuild it after
                // recreation through configFromArguments with the same key.
                putParcelable("bundle_key_config", config)
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Extracts the configuration from the provided bundle.
         *
         * - Parameter bundle: The bundle containing the configuration arguments.
         * - Returns: The [Config] object if present; `null` otherwise.
         */
        fun configFromArguments(bundle: Bundle?): Config? {
            // Returns null both for a null bundle and for a bundle without this key.
            return bundle?.getParcelable("bundle_key_config")
        }

        /**
         * Configuration data class for customizing the dialog's appearance and behavior.
         *
         * @property imageResId Resource ID of the image to display. Default is `0` (no image).
         * @property title The title text of the dialog. Default is an empty string.
         * @property content The main content/message of the dialog. Default is an empty string.
         * @property okButtonText The text for the OK button. Default is an empty string.
         * @property enableSkipButton Flag to enable or disable the skip button. Default is `false`.
         * @property skipButtonText The text for the skip button. Default is an empty string.
         * @property okButtonLRPadding The left and right padding for the OK button in pixels. `null` for default.
         * @property okButtonTextColorRes Resource ID of the color for the OK button's text. Default is `0`.
         * @property okButtonLayoutParams The width and height parameters for the OK button in pixels. `null` for default.
         * @property containerPadding The left and right padding for the container in pixels. `null` for default.
         * @property textGravity Defines the text alignment within the content area. `null` for default.
         * @property backgroundColorRes Resource ID of the background color for the dialog. `null` for default.
         * @property enableCloseButton Flag to enable or disable the close button. Default is `false`.
         */
        data class Config(
            val imageResId: Int = 0,
            val title: String = "",
            val content: String = "",
            val okButtonText: String = "",
            val enableSkipButton: Boolean = false,
            val skipButtonText: String = "",
            val okButtonLRPadding: Pair<Int, Int>? = null,
            val okButtonTextColorRes: Int = 0,
            val okButtonLayoutParams: Pair<Int, Int>? = null,
            val containerPadding: Pair<Int, Int>? = null,
            val textGravity: Int? = null,
            val backgroundColorRes: Int? = null,
            val enableCloseButton: Boolean = false
        ) : Parcelable {

            /**
             * Describes the kinds of special objects contained in this Parcelable's marshaled representation.
             *
             * - Returns: Always `0`, indicating no special kinds.
             */
            override fun describeContents(): Int = 0

            /**
             * Flattens the object into the given Parcel.
             *
             * - Parameters:
             *   - parcel: The Parcel in which the object should be written.
             *   - flags: Additional flags about how the object should be written. May be `0` or `PARCELABLE_WRITE_RETURN_VALUE`.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Fields are written in a fixed order that createFromParcel reads back one for
                // one; adding, removing or reordering a field here without the same change there
                // shifts every later read and corrupts the Config.
                parcel.writeInt(imageResId)
                parcel.writeString(title)
                parcel.writeString(content)
                parcel.writeString(okButtonText)
                parcel.writeInt(if (enableSkipButton) 1 else 0)
                parcel.writeString(skipButtonText)
                // Pair is Serializable, so a null or a Pair<Int, Int> round-trips through
                // writeSerializable; the reader casts back unchecked, so the element types must
                // stay Int on both sides.
                parcel.writeSerializable(okButtonLRPadding)
                parcel.writeInt(okButtonTextColorRes)
                parcel.writeSerializable(okButtonLayoutParams)
                parcel.writeSerializable(containerPadding)
                // Nullable ints are written as a presence flag followed by the value
                if (textGravity == null) {
                    // A presence flag of 0 alone marks null, so the reader must not try to read a
                    // value after it; a flag of 1 is always followed by exactly one more int.
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(textGravity)
                }
                if (backgroundColorRes == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(backgroundColorRes)
                }
                parcel.writeInt(if (enableCloseButton) 1 else 0)
            }

            /**
             * Companion object for Parcelable creation.
             */
            companion object CREATOR : Parcelable.Creator<Config> {
                /**
                 * The title, content and button-text strings were written from non-null
                 * properties, so the !! reads hold as long as the parcel came from writeToParcel.
                 */
                override fun createFromParcel(parcel: Parcel): Config {
                    // Named arguments do not set the read order: Kotlin evaluates them in the
                    // order written, which must match writeToParcel field for field.
                    return Config(
                        imageResId = parcel.readInt(),
                        title = parcel.readString()!!,
                        content = parcel.readString()!!,
                        okButtonText = parcel.readString()!!,
                        enableSkipButton = parcel.readInt() != 0,
                        skipButtonText = parcel.readString()!!,
                        okButtonLRPadding = parcel.readSerializable() as Pair<Int, Int>?,
                        okButtonTextColorRes = parcel.readInt(),
                        okButtonLayoutParams = parcel.readSerializable() as Pair<Int, Int>?,
                        containerPadding = parcel.readSerializable() as Pair<Int, Int>?,
                        textGravity = if (parcel.readInt() == 0) null else parcel.readInt(),
                        backgroundColorRes = if (parcel.readInt() == 0) null else parcel.readInt(),
                        enableCloseButton = parcel.readInt() != 0
                    )
                }

                /**
                 * Required by the Parcelable contract for building typed arrays; entries start as
                 * null until filled.
                 */
                override fun newArray(size: Int): Array<Config?> = arrayOfNulls(size)
            }
        }
    }
}
