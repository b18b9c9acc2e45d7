/*
 * userModule registers the deco centre view model. baggageModule and giftModule register
 * factories, so each lookup builds a new instance. The gift, campaign and achievement factories
 * take ids, indices, names, a campaign or a type from the caller's parameters.
 */
package app.di

import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.baggage.BagMissionViewModel
import com.privolor.waveradio.baggage.BagViewModel
import com.privolor.waveradio.collections.achievement.AchievementActivity
import com.privolor.waveradio.collections.achievement.AchievementViewModel
import com.privolor.waveradio.collections.gift.CollectionGiftViewModel
import com.privolor.waveradio.dto.collections.gift.CampaignDto
import app.gift.ui.CampaignMonthViewModel
import app.gift.ui.GiftViewModel
import deco.ui.DecoCenterViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// The deco centre, bag and gift collection view models.

val userModule = module {
    viewModel<DecoCenterViewModel> {
        // The first argument comes from WaveApplication's own scope rather than this module's
        // scope, and the cast throws if the application is another class.
        DecoCenterViewModel((androidApplication() as WaveApplication).scope.get(), get())
    }
}

val baggageModule = module {
    factory {
        BagViewModel(get(), get(), get())
    }
    factory {
        BagMissionViewModel(get(), get())
    }
}

val giftModule = module {
    factory {
        CollectionGiftViewModel(get(), androidApplication(), get(), get())
    }
    // Parameters are destructured by position, so callers must pass id, index and name in exactly
    // this order.
    factory { (id: String, index: Int, name: String) ->
        CampaignMonthViewModel(get(), androidApplication(), get(), id, index, name)
    }
    factory { (id: String, campaign: CampaignDto, index: Int, name: String) ->
        GiftViewModel(get(), androidApplication(), get(), id, campaign, index, name)
    }
    factory { (id: String, type: AchievementActivity.Type) ->
        AchievementViewModel(id, type, get())
    }
}
