/*
 * Turns a page into a request for market accessories through the view model's pet API, passing the
 * page's cursor or an empty string when null.
 */
package pet.accessory

import com.privolor.waveradio.dto.pet.accessory.PetAccessoryMarketDto
import com.privolor.waveradio.util.data.Page
import io.reactivex.Single

class MarketPageLoader(private val viewModel: PetAccessoryViewModel) : (Page<PetAccessoryMarketDto>) -> Single<Page<PetAccessoryMarketDto>> {
    override fun invoke(page: Page<PetAccessoryMarketDto>): Single<Page<PetAccessoryMarketDto>> {
        return viewModel.petApi.getMarketAccessories(page.cursor ?: "")
    }
}
