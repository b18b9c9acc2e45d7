// Stand-in for Twitter Kit's TwitterAuthClient (not served): every authorization answers as cancelled.
package com.twitter.sdk.android.core.identity

import android.app.Activity
import android.content.Intent
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.TwitterAuthException
import com.twitter.sdk.android.core.TwitterSession

class TwitterAuthClient {
    fun authorize(activity: Activity, callback: Callback<TwitterSession>) =
        callback.failure(TwitterAuthException("Twitter sign-in is not available: authorization cancelled"))

    /** Authorization ends inside [authorize], so no result is ever pending here. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun cancelAuthorize() {}
}
