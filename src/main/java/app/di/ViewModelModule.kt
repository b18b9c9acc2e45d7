/*
 * Registers a Koin module of view model definitions, some as inline lambdas and three as
 * referenced definition values.
 */
package app.di

import admin.ui.UserProfileViewModel
import app.sticker.StickerInputViewModel
import admin.ui.ProfileRole
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.groupcall.GroupCallSeat
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import wishlist.EditWishlistViewModel
import wishlist.WishlistSnapshotViewModel

val ViewModelModule = module {
    // Callers pass userId, a nullable seat, role and liveId in this order; the second dependency
    // resolves from the WaveApplication scope rather than the current one.
    viewModel { (userId: String, seat: GroupCallSeat?, role: ProfileRole, liveId: String) ->
        UserProfileViewModel(get(), (androidApplication() as WaveApplication).scope.get(), get(), get(), userId, seat, role, liveId)
    }
    viewModel(definition = GiftDialogViewModelDefinition)
    viewModel(definition = LiveSeatViewModelDefinition)
    viewModel(definition = LiveLeaderBoardViewModelDefinition)
    viewModel { StickerInputViewModel(get(), get()) }
    viewModel { EditWishlistViewModel(get(), get(), get()) }
    viewModel { WishlistSnapshotViewModel(get()) }
}
