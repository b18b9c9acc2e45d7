/*
 * Shows a centered, transparent dialog with an image, a title and a description, plus one button
 * that opens this app's notification settings and one that only closes it. Callers build it with
 * newInstance, which parcels a Content into the fragment arguments, and then call showDialog.
 * onViewCreated reads that Content back with getContent and fills the views. The view binding is
 * held only between onCreateView and onDestroyView.
 */
package com.privolor.waveradio.maintab.follow.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.bindingadapters.TagUtils
import databinding.RequestPnPermissionBinding
import app.util.getLocalizedString

class RequestPnPermissionDialogFragment : DialogFragment() {

    /**
     * Window features must be requested before the dialog's content is set, so the title bar is
     * removed here while the dialog is created rather than later in onViewCreated.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).also {
        it.window?.requestFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * Non-null only between onCreateView and onDestroyView; clearing it in onDestroyView stops the
     * fragment from holding the destroyed views.
     */
    private var binding: RequestPnPermissionBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = RequestPnPermissionBinding.inflate(inflater, container, false).run {
        binding = this
        root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window is made fullscreen and transparent with no dim, so the inflated layout
        // supplies all the visuals.
        dialog?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0f)
            // Window has no such property, so this sets the DialogFragment's own isCancelable,
            // letting the back key cancel the dialog.
            isCancelable = true
            setGravity(Gravity.CENTER)
        }
        binding?.run {
            // A missing Content leaves the layout's defaults in place, and so does an image id of
            // 0 or an empty i18n key, field by field.
            getContent(arguments)?.also { content ->
                if (content.imageResId != 0) {
                    imageView.setImageResource(content.imageResId)
                }
                if (content.titleI18nKey.isNotEmpty()) {
                    titleView.text = requireContext().getLocalizedString(content.titleI18nKey)
                }
                if (content.descI18nKey.isNotEmpty()) {
                    descView.text = requireContext().getLocalizedString(content.descI18nKey)
                }
            }
            // The settings screen is launched before dismissing, while requireContext and
            // requireActivity still succeed.
            openSettingsButton.setOnClickListener {
                openNotificationSettings()
                dismiss()
            }
            closeButton.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Opens the system notification settings screen for the package of the hosting activity.
     */
    private fun openNotificationSettings() {
        val context = requireContext()
        Intent().apply {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().packageName)
            context.startActivity(this)
        }
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TagUtils.getLogTag(this))
    }

    companion object {
        /**
         * Storing Content in the arguments lets the dialog rebuild its text and image when the
         * fragment is recreated.
         */
        fun newInstance(content: Content) = RequestPnPermissionDialogFragment().apply {
            arguments = Bundle().also {
                it.putParcelable(BUNDLE_KEY_CONTENT, content)
            }
        }

        private const val BUNDLE_KEY_CONTENT = "bundle_key_content"
        /**
         * Returns null when args is null or holds nothing under the key.
         */
        fun getContent(args: Bundle?) = args?.getParcelable<Content>(BUNDLE_KEY_CONTENT)
    }

    /**
     * The write order in writeToParcel (int, string, string) must match the read order in
     * Creator.createFromParcel, or the fields come back scrambled.
     */
    data class Content(
        @DrawableRes
        val imageResId: Int,
        val titleI18nKey: String,
        val descI18nKey: String
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(imageResId)
            parcel.writeString(titleI18nKey)
            parcel.writeString(descI18nKey)
        }

        companion object {
            @SuppressWarnings("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Content> = Creator()
        }

        class Creator : Parcelable.Creator<Content> {
            /**
             * The !! assertions hold because writeToParcel always writes the two non-null strings.
             */
            override fun createFromParcel(parcel: Parcel) = Content(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Content>(size)

        }
    }
}
