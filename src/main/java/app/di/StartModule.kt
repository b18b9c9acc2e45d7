package app.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The start's screens' view models (sign-in, the main screen), kept apart so the start waits on no other screen's. */
internal val StartModule = module {
    // The sign-in factory needs its values from the caller.
    viewModel(definition = SignInViewModelFactory)

    viewModel(definition = MainViewModelFactory)

    // The signed-in user's repository lives in the ME_SCOPE that WaveApplication opens (and opens anew after a
    // logout); the screens' factories ask the root for it, so each lookup is handed to the scope open now.
    factory<app.login.UserRepository> { getKoin().getScope("ME_SCOPE").get() }
}
