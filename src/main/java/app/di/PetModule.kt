/*
 * Registers six Koin view-model definitions when invoked with a Module. Each needs at most the
 * Application and a PetApiRepository. Only the pet-detail definition reads a definition parameter;
 * the others ignore theirs.
 */
package app.di

import app.pet.PetDetailRepository
import app.pet.PetNameViewModel
import com.privolor.waveradio.api.pet.PetApiRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pet.accessory.PetAccessoryViewModel
import mitalia.PetHealthRepository
import petlist.PetListViewModel

internal class PetModule : Function1<Module, Unit> {
	override fun invoke(module: Module) {
		val petListViewModel: Scope.(ParametersHolder) -> PetListViewModel = {
			PetListViewModel()
		}
		module.viewModel(definition = petListViewModel)

		// This pet.list class is distinct from petlist.PetListViewModel above, so the two
		// registrations do not clash.
		val petListViewModelUse: Scope.(ParametersHolder) -> pet.list.PetListViewModel =
		{
			pet.list.PetListViewModel(androidApplication())
		}
		module.viewModel(definition = petListViewModelUse)

		// Registered through viewModel like the rest, so Koin ties each instance to the requesting
		// view-model owner rather than sharing one.
		val petHealthModel: Scope.(ParametersHolder) -> PetHealthRepository = {
			PetHealthRepository(androidApplication(), get<PetApiRepository>())
		}
		module.viewModel(definition = petHealthModel)

		// The caller must supply the pet id String as the first parameter; it is passed straight
		// to the constructor.
		val petDetailModel: Scope.(ParametersHolder) -> PetDetailRepository = {
				(petId: String) ->
			PetDetailRepository(androidApplication(), petId, get<PetApiRepository>())
		}
		module.viewModel(definition = petDetailModel)

		val petNameModel: Scope.(ParametersHolder) -> PetNameViewModel = {
			PetNameViewModel(get<PetApiRepository>())
		}

		module.viewModel(definition = petNameModel)

		val petAccessoryModel: Scope.(ParametersHolder) -> PetAccessoryViewModel = {
			PetAccessoryViewModel(androidApplication())
		}
		module.viewModel(definition = petAccessoryModel)

	}

	companion object {
		val instance = PetModule()
	}
}
