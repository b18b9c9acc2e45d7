/*
 * Shows the discount popup for a gift discount. Any dialog already added under the tag built from
 * the dialog class's simple name is removed first. A new BaseInfoDialogFragment is then built from
 * fixed text keys, the banner URL and the expiry time. Its result stream goes to
 * ConfirmResultHandler, and the subscription joins the owner's composite disposable.
 */
package live.room

import app.bindingadapters.TagUtils
import app.ui.binding.LiveRoomBinding
import com.privolor.waveradio.dto.LiveDiscountGiftInfo
import com.privolor.waveradio.maintab.deco.BaseInfoDialogFragment
import com.privolor.waveradio.show
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

internal class DiscountInfoHandler(
    private val owner: LiveRoomFragment,
    private val binding: LiveRoomBinding
) : (LiveDiscountGiftInfo) -> Unit {
    override fun invoke(discountGiftInfo: LiveDiscountGiftInfo) {
        showDiscount(discountGiftInfo)
    }

    private fun showDiscount(discountInfo: LiveDiscountGiftInfo) {
        val tagName = TagUtils.limitTagLength(BaseInfoDialogFragment::class.java.simpleName)
        owner.parentFragmentManager.findFragmentByTag(tagName)?.let { existingFragment ->
            owner.parentFragmentManager.beginTransaction().remove(existingFragment).commit()
        }
        // The method returns only after the old dialog is removed, so a null banner URL clears the
        // popup without showing a new one.
        val bannerUrl = discountInfo.bannerUrl ?: return
        BaseInfoDialogFragment(
                BaseInfoDialogFragment.Info.Discount(
                    "gift_panel_discount_popup_title",
                    "gift_panel_discount_popup_subtitle",
                    bannerUrl,
                    "gift_panel_discount_popup_btn",
                    discountInfo.expiredAt
                )
            ).show(owner.parentFragmentManager).subscribeBy(
                onNext = ConfirmResultHandler(owner, binding),
            ).addTo(owner.getCompositeDisposable())
    }
}
