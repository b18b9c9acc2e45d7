package app.purchase

import com.android.billingclient.api.ProductDetails
import io.reactivex.Single
import io.reactivex.SingleSource

/**
 * Маппер деталей продукта в пару (первые детали, offerToken первого предложения подписки).
 * Если предложения нет, возвращает Single, который никогда не завершится.
 */
internal object SubscriptionPairMapper : (List<ProductDetails>) -> SingleSource<out Pair<ProductDetails, String>> {
    /**
     * Details [A,B] where A has offers [o1,o2] give (A, o1's offerToken). An empty list or no
     * offers gives a Single that never completes.
     */
    override fun invoke(productDetailsList: List<ProductDetails>): SingleSource<out Pair<ProductDetails, String>> {
        return productDetailsList.getOrNull(0)
            ?.subscriptionOfferDetails
            .orEmpty()
            .getOrNull(0)
            ?.offerToken
            ?.let { offerToken ->
                Single.just(productDetailsList[0] to offerToken)
            }
            ?: Single.never<Pair<ProductDetails, String>>()
    }
}
