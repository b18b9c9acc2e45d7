/*
 * Turns a page into a request for the user's own accessories through the view model's pet API,
 * passing the page's cursor or an empty string.
 */
package pet.accessory

import com.privolor.waveradio.dto.pet.accessory.MyPetAccessoryDto
import com.privolor.waveradio.util.data.Page
import io.reactivex.Single

class MyAccessoryPageLoader(private val viewModel: PetAccessoryViewModel) : (Page<MyPetAccessoryDto>) -> Single<Page<MyPetAccessoryDto>> {
    override fun invoke(page: Page<MyPetAccessoryDto>): Single<Page<MyPetAccessoryDto>> {
        return viewModel.petApi.getMyAccessories(page.cursor ?: "")
    }
}
