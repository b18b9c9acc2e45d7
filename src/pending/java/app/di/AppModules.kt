/*
 * Builds the app's Koin dependency graph as feature-grouped modules that are combined into the
 * exported modules list. Single definitions share one instance, factory definitions create a new
 * instance on every lookup, and viewModel definitions produce Android ViewModels. Most constructor
 * arguments are filled by get(), which resolves another definition by type or by a named qualifier
 * from Qualifiers. Some definitions also read values that the caller passes at injection time,
 * through it.get(), it.getOrNull() or it[index]. Definitions inside scope<T> blocks resolve only
 * within a scope tied to a T instance.
 */
package app.di

import app.bag.BagRepository
import app.event.LiveRepository
import G4.CollectionGiftRepository
import app.gift.ui.CampaignMonthViewModel
import app.gift.ui.GiftViewModel
import app.login.UserRepository
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.baggage.BagMissionViewModel
import com.privolor.waveradio.baggage.BagViewModel
import com.privolor.waveradio.collections.achievement.AchievementActivity
import com.privolor.waveradio.collections.achievement.AchievementViewModel
import com.privolor.waveradio.collections.gift.CollectionGiftViewModel
import com.privolor.waveradio.dto.collections.gift.CampaignDto
import com.privolor.waveradio.maintab.forum.notification.ui.main.ForumNotificationViewModel
import deco.ui.DecoCenterViewModel
import di.Qualifiers
import message.MessageViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

private val viewModelModule = module {
}

private val audioStreamModule = module {
    single {
        AudioStreamService()
    }
}

private val pushStreamModule = module {
    // Each injection builds a new repository, while the service and player definitions below stay
    // shared singletons.
    factory {
        PushStreamRepository(
            live = get(), user = get(), messageApiClient = get()
        )
    }
    single {
        VoicePlayer()
    }
    single {
        DigitalHumanSpeechService()
    }

    // The build type chooses which USE_WITHOUT_BILLING flag reaches the chat socket: debug builds
    // read MainActivity's constant, and release builds read the unqualified one. The chat client
    // is looked up by the ChatClient name rather than by type alone.
    if (BuildConfig.DEBUG) {
        single<ChatSocketManager> {
            ChatSocketManager(
                get(named(Qualifiers.ChatClient)), undeliveredMessageDao = get(), MainActivity.USE_WITHOUT_BILLING)
        }
    } else {
        single<ChatSocketManager> {
            ChatSocketManager(
                get(named(Qualifiers.ChatClient)), undeliveredMessageDao = get(), USE_WITHOUT_BILLING)
        }
    }
}

private val liveModule = module {
    viewModel<ChatRoomViewModel11> {
        ChatRoomViewModel11(get())
    }

    viewModel<EditStreamNameViewModel> {
        EditStreamNameViewModel(get(), get())
    }

    // Parameters are destructured by position, so callers must pass owner and storyViewItem in
    // that order. owner is not used, and storyViewItem may be null.
    factory<StreamViewModel111>(Qualifiers.Alternate) { (owner: Any, storyViewItem: StoryViewItem?) ->
        StreamViewModel111(
            storyViewItem = storyViewItem,
            get()
        )
    }

    factory(Qualifiers.Alternate) {
        ChatRoomViewModel1(get(), get(), get())
    }
    // Inside a LiveStreamService scope this gives one shared ChatRoomViewModel11 for that scope's
    // lifetime. The Alternate qualifier keeps it apart from the unqualified viewModel definition.
    scope<LiveStreamService> {
        scoped(Qualifiers.Alternate) {
            ChatRoomViewModel11(get())
        }
    }
    scope<LiveStreamService> {
        viewModel<PublishStreamViewModel1> {
            // getOrNull yields null when the caller passes no matching parameter, so the first
            // constructor argument is optional.
            PublishStreamViewModel1(it.getOrNull(), get(), get(), get())
        }

        viewModel<StreamPublishViewModel1> {
            StreamPublishViewModel1(it.getOrNull(), it.getOrNull(), get(), get(), get())
        }
    }

    viewModel<SetStreamTag> {
        SetStreamTag(get())
    }

    viewModel<SelectMainSubPage> {
        SelectMainSubPage(get())
    }

    viewModel<FollowerViewModel> {
        FollowerViewModel(get())
    }

    viewModel<PublishStreamViewModel1> {
        PublishStreamViewModel1(it.getOrNull(), get(), get(), get())
    }
    viewModel<StreamViewModel111> {
        StreamViewModel111(it.getOrNull(), get())
    }
    viewModel<StreamPublishViewModel1> {
        StreamPublishViewModel1(it.getOrNull(), it.getOrNull(), get(), get(), get())
    }

    viewModel<VoiceMessagePlayer> {
        // it.get() requires the caller to pass a matching parameter, and resolution fails without
        // one.
        VoiceMessagePlayer(it.get(), get())
    }

    viewModel<LiveListViewModel1> {
        LiveListViewModel1(it.get(), get(), get(), get(), get(), get())
    }

    viewModel<EpisodeListViewModel11> {
        EpisodeListViewModel11(it.get(), get(), get(), get())
    }

    factory<PublishNotificationService> {
        PublishNotificationService(androidApplication())
    }
}

private val playerModule = module {
    factory<VideoPlayer1> {
        // The first argument is matched from the passed parameters, while it[1] takes the second
        // one by position. Callers must therefore supply at least two parameters.
        VideoPlayer1(
            it.get(),
            it[1],

            get()
        )
    }
}

private val notificationModule = module {
    viewModel<ForumNotificationViewModel> {
        // The view model receives the application's own scope, which relies on
        // androidApplication() being a WaveApplication. The cast throws otherwise.
        ForumNotificationViewModel((androidApplication() as WaveApplication).scope)
    }
}

private val userProfileModule = module {
}

private val viewModelModule2 = module {
}

private val voiceIntroModule = module {
    viewModel<ForumVoiceIntroViewModel1> {
        ForumVoiceIntroViewModel1(it.getOrNull(), get())
    }
}

private val redEnvelopeModule = module {
}

private val userModule2 = module {
    viewModel<UserDashboardViewModel> {
        UserDashboardViewModel(get(), get())
    }
    viewModel<SwipeScopeViewModel1> {
        SwipeScopeViewModel1(get(), get())
    }
    viewModel<SwipeScopeViewModel2> {
        SwipeScopeViewModel2(get(), get(), get())
    }
}

private val circleModule = module {
    viewModel<MessageViewModel> {
        MessageViewModel(get())
    }
}

private val searchModule = module {
    // 搜索模块依赖
    single { app.search.SearchRepository(androidApplication(), get()) }

    // 搜索 ViewModel
    viewModel { app.search.SearchViewModel(get()) }

    // 最近搜索 ViewModel (scoped to SearchMainActivity)
    scope<app.search.SearchMainActivity> {
        // RecentSearchViewModel can only be resolved from a SearchMainActivity scope, not from the
        // root scope.
        viewModel { app.search.RecentSearchViewModel(androidApplication(), get()) }
    }
}

private val subscribeModule = module {
    viewModel<SubscribeViewModel> {
        SubscribeViewModel(get(), get())
    }
}

private val petModule = module {
}

private val groupChatModule = module {
}

private val dataModule = module {
    factory {
        CollectionGiftRepository(get())
    }
    factory {
        BagRepository(get())
    }
    factory {
        AchievementRepository(get())
    }
    factory {
        // The client is chosen by the MfcClient1 name, while the other three arguments resolve by
        // type.
        MessageApiClient(get(named(Qualifiers.MfcClient1)), get(), get(), get())
    }
    factory {
        UserRepository(get(), get())
    }
    factory {
        // LiveRepository uses the client registered under LiveClient.
        LiveRepository(get(named(Qualifiers.LiveClient)), get(), get())
    }
    factory {
        PushStreamRepository(get(), get())
    }
}

/**
 * Every module above, including those with no definitions, is gathered here for loading as one
 * list.
 */
val modules: List<Module> = listOf(
    audioStreamModule,
    pushStreamModule,
    liveModule,
    viewModelModule,
    playerModule,
    notificationModule,
    userProfileModule,
    voiceIntroModule,
    viewModelModule2,
    redEnvelopeModule,
    userModule2,
    circleModule,
    searchModule,
    petModule,
    subscribeModule,
    groupChatModule,
    dataModule
)
