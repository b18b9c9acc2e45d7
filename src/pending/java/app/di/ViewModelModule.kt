package app.di

import admin.ui.UserProfileViewModel
import app.display.model.GiftViewModel
import app.sticker.StickerInputViewModel
import com.privolor.waveradio.live.card_frame.ChooseCardFrameData
import com.privolor.waveradio.live.gift.giftdialog.GiftDialogViewModel
import com.privolor.waveradio.live.leaderboard.LeaderBoardViewModel
import app.viewmodel.FramePreviewViewModel
import livestate.LiveStateViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import wishlist.EditWishlistViewModel
import wishlist.WishlistSnapshotViewModel

/**
 * Koin module that builds each ViewModel; every get() is resolved by type from the same Koin graph
 * when the ViewModel is first requested.
 */
val ViewModelModule = module {
    viewModel { UserProfileViewModel(get()) }
    viewModel { LiveStateViewModel(get()) }
    viewModel { GiftDialogViewModel(get()) }
    viewModel { GiftViewModel(get()) }
    viewModel { LeaderBoardViewModel(get()) }
    viewModel { StickerInputViewModel(get(), get()) }
    // Needs a ChooseCardFrameData passed as a parameter at the call site; a missing or mistyped
    // one fails at resolution.
    viewModel { (data: ChooseCardFrameData) ->
        FramePreviewViewModel(data, get(), androidApplication())
    }
    viewModel { EditWishlistViewModel(get(), get(), get()) }
    viewModel { WishlistSnapshotViewModel(get()) }
}
