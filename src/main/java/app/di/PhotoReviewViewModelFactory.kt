/*
 * Koin factory that builds a PhotoReviewViewModel for the UserDto passed as its first parameter.
 */
package app.di

import app.profile2.PhotoReviewViewModel
import com.privolor.waveradio.dto.UserDto
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The application comes from the Koin Android context.
 */
val PhotoReviewViewModelFactory: Scope.(ParametersHolder) -> PhotoReviewViewModel = { (userDto: UserDto) ->
    PhotoReviewViewModel(
        androidApplication(),
        userDto = userDto,
        userApiClient = get()
    )
}
