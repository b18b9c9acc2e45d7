/*
 * Shows a centered pop-up built from one Info value that is passed in through the fragment
 * arguments, with a layout chosen by the Info subtype. Callers build it with the companion invoke
 * or newInstance, which parcel the Info into the arguments Bundle. The lazy info property reads it
 * back the first time onViewCreated uses it. onCreateView inflates and registers the binding, then
 * onViewCreated fills in the texts, the optional confirm view and the icon. Close dismisses with
 * no result, while the confirm and discount clicks may set DialogResult.Confirm before dismissing,
 * and an expired discount also switches off a stored preference.
 */
package com.privolor.waveradio.maintab.deco

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.util.PreferenceStorage
import app.bindingadapters.StringResolver
import app.bindingadapters.TempoClock
import app.ui.binding.ItemBinding
import app.DialogResult
import app.util.getLocalizedString
import app.util.setLocalizedText
import app.di.ImageLoader
import java.util.Date
import org.koin.android.ext.android.inject
import toast.ToastEvent

/**
 * Gives the binding's detailText view the confirm-button role used by Default and Discount; the
 * Deco branch never touches it.
 */
private val ItemBinding.tvConfirm get() = detailText

class BaseInfoDialogFragment : BaseDialogFragment() {
    /**
     * title and content hold text keys, not display text, because onViewCreated resolves both
     * through StringResolver.getLocalizedString. Each subtype parcels itself by hand, so its
     * writeToParcel order must match its createFromParcel read order field for field.
     */
    sealed class Info(
        val title: String,
        val content: String,
    ) : Parcelable {

        class Default(
            private val _i18nTitle: String,
            private val _i18nContent: String,
            private val _i18nConfirm: String,
            val url: Uri? = null,
        ) : Info(_i18nTitle, _i18nContent) {

            /**
             * Reads title, content, confirm and then the nullable url, in the order writeToParcel
             * writes them. The three strings are force-unwrapped, so a parcel that lacks one of
             * them throws.
             */
            companion object CREATOR : Parcelable.Creator<Default> {
                override fun createFromParcel(
                    parcel: Parcel,
                ): Default = Default(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable(Default::class.java.classLoader),
                )

                override fun newArray(
                    size: Int,
                ): Array<Default?> = arrayOfNulls(size)
            }

            val confirmText: String get() = _i18nConfirm

            /**
             * Compares all four constructor values, so two Defaults with the same keys but
             * different urls are unequal, and hashCode combines the same four values.
             */
            override fun equals(
                other: Any?,
            ): Boolean {
                if (this === other) return true
                if (other !is Default) return false

                return _i18nTitle == other._i18nTitle &&
                        _i18nContent == other._i18nContent &&
                        _i18nConfirm == other._i18nConfirm &&
                        url == other.url
            }

            override fun hashCode(): Int {
                var result = _i18nTitle.hashCode()
                result = 31 * result + _i18nContent.hashCode()
                result = 31 * result + _i18nConfirm.hashCode()
                // A null url adds 0, so a Default without a url still hashes, and it matches
                // another Default whose url is also null.
                result = 31 * result + (url?.hashCode() ?: 0)
                return result
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(
                parcel: Parcel,
                flags: Int,
            ) {
                //Info
                parcel.writeString(_i18nTitle)
                parcel.writeString(_i18nContent)

                //Default
                parcel.writeString(_i18nConfirm)
                parcel.writeParcelable(url, flags)
            }

            override fun toString(): String = "Default(_i18nTitle=$_i18nTitle, _i18nContent=$_i18nContent, _i18nConfirm=$_i18nConfirm, url=$url)"
        }

        /**
         * Unlike Default, the url is required, and expiredAt is a millisecond deadline that
         * onDiscountClick compares against the time from Date.from(TempoClock.getInstant()).
         */
        class Discount(
            private val _i18nTitle: String,
            private val _i18nContent: String,
            val url: Uri,
            private val _i18nConfirm: String,
            val expiredAt: Long,
        ) : Info(_i18nTitle, _i18nContent) {

            companion object CREATOR : Parcelable.Creator<Discount> {
                /**
                 * The read order (title, content, url, confirm, expiredAt) matches both
                 * writeToParcel and the constructor's parameter order, and the url is
                 * force-unwrapped because the constructor does not accept null.
                 */
                override fun createFromParcel(
                    parcel: Parcel,
                ): Discount = Discount(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable(Discount::class.java.classLoader)!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                )

                override fun newArray(
                    size: Int,
                ): Array<Discount?> = arrayOfNulls(size)
            }

            val confirmText: String get() = _i18nConfirm

            override fun equals(
                other: Any?,
            ): Boolean {
                if (this === other) return true
                if (other !is Discount) return false

                return _i18nTitle == other._i18nTitle &&
                        _i18nContent == other._i18nContent &&
                        url == other.url &&
                        _i18nConfirm == other._i18nConfirm &&
                        expiredAt == other.expiredAt
            }

            override fun hashCode(): Int {
                var result = _i18nTitle.hashCode()
                result = 31 * result + _i18nContent.hashCode()
                result = 31 * result + url.hashCode()
                result = 31 * result + _i18nConfirm.hashCode()
                result = 31 * result + expiredAt.hashCode()
                return result
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(
                parcel: Parcel,
                flags: Int,
            ) {
                //Info
                parcel.writeString(_i18nTitle)
                parcel.writeString(_i18nContent)

                //Discount
                parcel.writeParcelable(url, flags)
                parcel.writeString(_i18nConfirm)
                parcel.writeLong(expiredAt)
            }

            override fun toString(): String =
                "Discount(_i18nTitle=$_i18nTitle, _i18nContent=$_i18nContent, " +
                        "url=$url, _i18nConfirm=$_i18nConfirm, expiredAt=$expiredAt)"
        }

        /**
         * Carries no confirm text, so onViewCreated only centers the subtitle and loads the icon
         * for it.
         */
        class Deco(
            private val _i18nTitle: String,
            private val _i18nContent: String,
            val url: Uri,
        ) : Info(_i18nTitle, _i18nContent) {

            companion object CREATOR : Parcelable.Creator<Deco> {
                /**
                 * Reads the two strings and then the url, in the same order writeToParcel writes
                 * them.
                 */
                override fun createFromParcel(
                    parcel: Parcel,
                ): Deco = Deco(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable(Deco::class.java.classLoader)!!,
                )

                override fun newArray(
                    size: Int,
                ): Array<Deco?> = arrayOfNulls(size)
            }

            override fun equals(
                other: Any?,
            ): Boolean {
                if (this === other) return true
                if (other !is Deco) return false

                return _i18nTitle == other._i18nTitle &&
                        _i18nContent == other._i18nContent &&
                        url == other.url
            }

            override fun hashCode(): Int {
                var result = _i18nTitle.hashCode()
                result = 31 * result + _i18nContent.hashCode()
                result = 31 * result + url.hashCode()
                return result
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(
                parcel: Parcel,
                flags: Int,
            ) {
                //Info
                parcel.writeString(_i18nTitle)
                parcel.writeString(_i18nContent)

                //Deco
                parcel.writeParcelable(url, flags)
            }

            override fun toString(): String = "Deco(_i18nTitle=$_i18nTitle, _i18nContent=$_i18nContent, url=$url)"
        }
    }

    companion object {
        private const val INFO_ITEM_KEY = "INFO_ITEM_KEY"

        /**
         * Both entry points build the fragment the same way. The Info travels in the arguments
         * Bundle, so it is still there when the system recreates the fragment.
         */
        fun newInstance(info: Info) = invoke(info)
        operator fun invoke(
            item: Info,
        ): BaseInfoDialogFragment = BaseInfoDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(INFO_ITEM_KEY, item)
            }
        }
    }

    /**
     * Passed straight through as width and height by getWidth and getHeight.
     */
    private val dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT
    private val dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT
    /**
     * Returned by shouldUseNoLimitsLayout.
     */
    private val useNoLimitsLayout = false

    /**
     * Lazy, so the arguments are read only after they have been set. A fragment created without
     * invoke or newInstance fails here with an IllegalStateException that carries the message
     * below.
     */
    private val info: Info by lazy {
        checkNotNull(arguments?.getParcelable<Info>(INFO_ITEM_KEY)) {
            "must provide InfoItem"
        }
    }

    private val preferenceStorage: PreferenceStorage by inject()

    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)
        setGravity(Gravity.CENTER)
        setDimAmount(0.0F)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = ItemBinding.inflate(inflater, container, false)

        // onViewCreated fetches the views through typedBinding, so the binding is registered here
        // before the root is returned.
        setBinding(binding)

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        typedBinding<ItemBinding>().apply {
            closeButton.setOnClickListener { onCloseClick() }

            subtitleText.text = StringResolver.getLocalizedString(requireContext(), info.content)

            titleText.text = StringResolver.getLocalizedString(requireContext(), info.title)

            // info is a lazy, delegated property, so Kotlin cannot smart-cast it, and each branch
            // casts it explicitly. The when is exhaustive over the sealed Info, so a new subtype
            // must add a branch here.
            val url: Uri? = when (info) {
                is Info.Default -> {
                    val i = info as Info.Default

                    // Default and Discount make the confirm view visible; Deco leaves it as
                    // inflated.
                    tvConfirm.visibility = View.VISIBLE
                    tvConfirm.setLocalizedText(i.confirmText)

                    tvConfirm.setOnClickListener { onConfirmClick() }

                    i.url
                }

                is Info.Deco -> {
                    val i = info as Info.Deco

                    // Deco centers its subtitle and Discount aligns it to the start; Default keeps
                    // the gravity from the layout.
                    subtitleText.gravity = Gravity.CENTER
                    i.url
                }

                is Info.Discount -> {
                    subtitleText.gravity = Gravity.START
                    val i = info as Info.Discount
                    tvConfirm.visibility = View.VISIBLE

                    tvConfirm.setLocalizedText(i.confirmText)

                    // The click captures this Discount, so its expiredAt is checked when the user
                    // taps, not when the view is built.
                    tvConfirm.setOnClickListener { onDiscountClick(i) }
                    i.url
                }
            }

            // Only a Default can reach this point with a null url, because Deco and Discount
            // require one, and in that case the icon is hidden.
            iconImage.visibility = if (url != null) View.VISIBLE else View.GONE

            ImageLoader.with(view).load(url).into(iconImage)
        }
    }

    override fun getWidth(): Int = dialogWidth

    override fun getHeight(): Int = dialogHeight

    override fun shouldUseNoLimitsLayout(): Boolean = useNoLimitsLayout

    //region Listener

    private fun onCloseClick(
    ) {
        dismiss()
    }

    private fun onConfirmClick(
    ) {
        // Confirm is the only result this dialog sets, either here or from a discount that is
        // still valid.
        setResult(DialogResult.Confirm)

        dismiss()
    }

    private fun onDiscountClick(
        discount: Info.Discount,
    ) {
        // The comparison is strict, so a deadline equal to now counts as expired. For example,
        // with expiredAt at 1000 the discount is still available at clock time 999 ms, but at 1000
        // ms the error toast is shown instead.
        val isDiscountAvailable = discount.expiredAt > Date.from(TempoClock.getInstant()).time

        if (isDiscountAvailable) {
            setResult(DialogResult.Confirm)
        }
        else {
            // 2131232534 is a drawable resource id
            showToast(
                ToastEvent.ActionType.DialogParams(
                    2131232534,
                    requireContext().getLocalizedString("gift_panel_countdown_error_1"),
                )
            )

            // After an expired discount, the stored show-discount-gift flag is set to false.
            preferenceStorage.setShowDiscountGiftDialog(false)
        }

        // Both branches dismiss the dialog, and an expired discount leaves no result set.
        dismiss()
    }
    //endregion
}
