/*
 * The companion builds the intents and returns at once for a user who already has a qualified
 * login. onCreate puts the first fragment into a container made in code, and everything after that
 * is driven by loginState. A Success without a qualified login swaps in the profile form, and any
 * other state ends the screen through complete. Results of the lineLogin and twitterLogin screens
 * come back through onActivityResult.
 */
package com.privolor.waveradio.signin

import activityresult.ActivityResultData
import activityresult.ActivityResultStarter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.accountlogin.LineLoginManager
import app.accountlogin.TwitterLogin
import app.login.DeeplinkNavigator
import com.privolor.waveradio.ImagePickerFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.deeplink.DeeplinkAction
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import toast.ToastEvent

/**
 * Sign-in: [SignInFragment] with the providers, then [SignInFormFragment] for an account without a
 * profile. Opened as the app's first screen ([TYPE_LAUNCH]) it goes on to the main screen, or to the
 * deeplink it carries; opened from inside the app it returns RESULT_OK to its caller.
 */
class SignInActivity : ImagePickerFragment() {

    companion object {
        /**
         * Any other value, such as the 0 that startForResult uses, makes complete return RESULT_OK
         * instead of navigating.
         */
        const val TYPE_LAUNCH = 2
        private const val KEY_TYPE = "bundle_key_type"
        private const val KEY_DEEPLINK_ACTION = "bundle_key_deeplink_action"

        fun createIntent(context: Context, type: Int, deeplinkAction: DeeplinkAction? = null): Intent =
            Intent(context, SignInActivity::class.java)
                .putExtra(KEY_TYPE, type)
                .putExtra(KEY_DEEPLINK_ACTION, deeplinkAction)

        fun newIntent(context: Context, type: Int): Intent = createIntent(context, type)

        /** Signs the user in, if not signed in yet, and emits the result once: RESULT_OK when signed in. */
        fun startForResult(activity: Activity): Observable<ActivityResultData> =
            if (GlobalContext.get().get<PreferenceStorage>().hasQualifiedLogin()) {
                // Already signed in: the result comes at once and no screen opens.
                Observable.just(ActivityResultData(Activity.RESULT_OK, null))
            } else {
                ActivityResultStarter(activity).start(createIntent(activity, 0))
            }

        fun signIn(activity: Activity) = startForResult(activity)

        fun requireSignIn(activity: Activity) = startForResult(activity)

        fun open(activity: Activity) = startForResult(activity)

        fun getSignInSingle(activity: Activity) = startForResult(activity)

        /**
         * Takes only the first result; the Single fails if the stream completes without one.
         */
        fun startSignIn(activity: Activity): Single<ActivityResultData> = startForResult(activity).firstOrError()
    }

    /**
     * A missing extra reads as 0, the in-app mode.
     */
    private val type: Int by lazy { intent.getIntExtra(KEY_TYPE, 0) }
    private val viewModel: SignInViewModel by viewModel { parametersOf(type, this) }
    private val preferenceStorage: PreferenceStorage by inject()
    private val lineLogin: LineLoginManager by inject()
    private val twitterLogin: TwitterLogin by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        // After a recreation the fragment manager restores the fragment that was shown, so it is
        // added only the first time.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, SignInFragment.newInstance(preferenceStorage.getRegionKey()))
                .commit()
        }
        // Example: a Success while hasQualifiedLogin is false opens the form with the provider's
        // picture. A Success while it is true, or a Done, calls complete, and only a Done carries
        // streamers.
        viewModel.loginState.observe(this) { state ->
            when {
                state is SignInViewModel.LoginState.Success && !preferenceStorage.hasQualifiedLogin() ->
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, SignInFormFragment.newInstance(state.avatarUrl))
                        .commit()
                else -> complete((state as? SignInViewModel.LoginState.Done)?.stickyStreamers.orEmpty())
            }
        }
        viewModel.errorMessage.observe(this) { showToast(ToastEvent.ActionType.ToastMessage(it)) }
    }

    /** A new account opened at launch meets [stickyStreamers] first, which go on to the same place. */
    private fun complete(stickyStreamers: List<UserDto>) {
        @Suppress("DEPRECATION")
        val deeplinkAction: DeeplinkAction? = intent.getParcelableExtra(KEY_DEEPLINK_ACTION)
        // At launch with streamers to offer, the streamer list gets the deeplink to continue to.
        // At launch without them, the deeplink is followed at once. The screen finishes in all
        // three cases.
        if (type == TYPE_LAUNCH && stickyStreamers.isNotEmpty()) {
            startActivity(StickyStreamerListActivity.createIntent(this, deeplinkAction, stickyStreamers))
        } else if (type == TYPE_LAUNCH) {
            DeeplinkNavigator(deeplinkAction, true).navigate(this)
        } else {
            setResult(RESULT_OK)
        }
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are passed to neither login.
        if (data == null) return
        // Request code 310 goes to lineLogin; any other code is handed to twitterLogin together
        // with the code.
        if (requestCode == 310) lineLogin.handleActivityResult(resultCode, data) else twitterLogin.onActivityResult(requestCode, resultCode, data)
    }
}
