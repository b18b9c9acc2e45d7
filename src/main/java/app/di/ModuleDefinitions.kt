package app.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// Every view model is registered as a factory in the root scope, in this order.
internal val ModuleDefinitions = module {
    // Each viewModel entry is keyed by the view model type its factory returns, so no two
    // factories here may return the same type. Parameterised factories (follow list, channel)
    // need their values from the caller; the rest resolve everything from the container.
    viewModel(definition = UserInfoViewModelFactory)

    viewModel(definition = FollowListViewModelFactory)

    viewModel(definition = ChannelViewModelFactory)

    viewModel(definition = PlayListViewModelFactory)

    viewModel(definition = DailyCheckInViewModelFactory)

    viewModel(definition = LeaderboardViewModelFactory)

    viewModel(definition = PhotoReviewViewModelFactory)

    viewModel(definition = UserListViewModelFactory)

    viewModel(definition = UserViewModelFactory)

    viewModel(definition = CashOutViewModelFactory)


    viewModel(definition = ForumCategoryViewModelFactory)

    viewModel(definition = AccountViewModelFactory)

    viewModel(definition = SettingsViewModelFactory)

    viewModel(definition = WalletViewModelFactory)

    viewModel(definition = ChatRoomViewModelFactory)

    viewModel(definition = ChatRoomListViewModelFactory)

    viewModel(definition = MessageListViewModelFactory)

    viewModel(definition = ForumContentViewModelFactory)

    viewModel(definition = ForumPostViewModelFactory)

    viewModel(definition = NotificationViewModelFactory)

    viewModel(definition = BlockListViewModelFactory)

    viewModel(definition = LiveRecordViewModelFactory)

    viewModel(definition = StyleLabelViewModelFactory)

    viewModel(definition = DailyViewModelFactory)

    viewModel(definition = DailyMissionViewModelFactory)

    viewModel(definition = UserProfileViewModelFactory)

    // Unlike the others, this factory also reaches into the application's own scope, so it depends
    // on what that scope holds.
    viewModel(definition = MeetViewModelFactory)

    viewModel(definition = UserScopedFactory)
}
