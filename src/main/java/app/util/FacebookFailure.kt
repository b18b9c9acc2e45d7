/*
 * Throwable hierarchy for Facebook outcomes: a wrapped, possibly null, FacebookException, or
 * cancellation.
 */
package app.util

import com.facebook.FacebookException

sealed class FacebookFailure : Throwable() {
    data class FBException(
        val error: FacebookException?
    ) : FacebookFailure()

    object Cancelled : FacebookFailure()
}
