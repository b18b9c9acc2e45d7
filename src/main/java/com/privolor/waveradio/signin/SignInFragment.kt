/*
 * Builds a sign-in screen whose buttons each start a login flow, and ends a successful login by
 * setting viewModel.loginState to Success. Facebook, Line and Twitter clicks become Rx chains:
 * they get a provider token, pass it to viewModel.socialLogin, and on failure log the error and
 * stop that attempt without ending the click stream. The region is read from arguments in
 * onViewCreated and must be set before bindConfig, which uses the observed config to place the
 * terms link and, for JP, to order the buttons and show Twitter. Account restore offers come from
 * viewModel.restoreInfo or from the phone-login result, and appear in an announcement dialog whose
 * confirmation calls a restore method; only one restore subscription is held at a time. Click and
 * config subscriptions go into disposables, while restoreDisposable and the Facebook callback are
 * released in onDestroyView.
 */
package com.privolor.waveradio.signin

import app.analytics4.WaveLoginEvent
import app.analytics4.WaveLoginPosition5Event
import app.analytics4.WaveLoginPosition6Event

import app.accountlogin.GoogleLoginManager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import app.AuthConfig
import app.BaseFragment
import app.DialogResult

import app.bindingadapters.applySystemInsetsToRoot
import app.bindingadapters.setMargins

import com.facebook.CallbackManager

import com.facebook.login.LoginManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveBaseActivity
import com.privolor.waveradio.dto.LoginInfo
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.maintab.deco.BaseInfoDialogFragment
import com.privolor.waveradio.showDialogForResult
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment

import config.ConfigRepository

import databinding.SignInBinding

import io.reactivex.disposables.Disposable

import org.koin.android.ext.android.inject

import org.koin.androidx.viewmodel.ext.android.activityViewModel

import logging.log

import io.reactivex.Completable
import io.reactivex.Single

import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import app.util.FacebookFailure
import app.util.getLocalizedString
import app.util.isResourceTrue
import app.util.rxLogin
import app.live.toV2
import com.privolor.waveradio.toV2
import app.util.setLocalizedText
import app.util.showServerSwitchDialog
import app.util.throttleClicks

import java.util.concurrent.TimeUnit

class SignInFragment : BaseFragment() {
    companion object {
        /**
         * Stores the region as a Serializable under "key_region"; null is allowed, and
         * regionFromArgs then falls back to TW.
         */
        fun newInstance(region: UserDto.StreamerRegion?): SignInFragment {
            return SignInFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("key_region", region)
                }
            }
        }

        /**
         * Returns TW when args is null, the key is missing or the value is not a StreamerRegion,
         * so newInstance(null) yields TW.
         */
        fun regionFromArgs(args: Bundle?): UserDto.StreamerRegion {
            val value = args?.getSerializable("key_region")
            return (value as? UserDto.StreamerRegion) ?: UserDto.StreamerRegion.TW
        }
    }

    /**
     * Assigned in onViewCreated from arguments; reading it earlier throws
     * UninitializedPropertyAccessException, so bindConfig, bindProblemLink and bindTermsText must
     * run after that assignment.
     */
    private lateinit var region: UserDto.StreamerRegion
    /**
     * Kept apart from disposables so the single restore-dialog subscription can be dropped when it
     * finishes, when a newer dialog replaces it, or in onDestroyView.
     */
    private var restoreDisposable: Disposable? = null

    private val screenName = "wave_login"
    private val viewModel: SignInViewModel by activityViewModel()
    /**
     * Facebook login results reach callbackManager through onActivityResult, and onDestroyView
     * unregisters it from this manager.
     */
    private val loginManager = LoginManager.getInstance()
    private val callbackManager = CallbackManager.Factory.create()
    /**
     * lineClient is a ConfigRepository whose config stream drives the terms link, Twitter
     * visibility and the JP button order in bindConfig.
     */
    private val lineClient by inject<ConfigRepository>()
    private val preferenceStorage by inject<PreferenceStorage>()
    private val authManager by inject<GoogleLoginManager>()

    override fun getDefaultId(): String {
        return screenName
    }

    /**
     * Clears layButton before re-adding, so the order of the list becomes the on-screen order.
     */
    private fun addButtons(binding: SignInBinding, buttons: List<Button>) {
        binding.layButton.removeAllViews()
        buttons.forEach {
            binding.layButton.addView(it)
        }
    }

    private fun setTextColors(
        binding: SignInBinding,
        @ColorRes color: Int
    ) {
        binding.hintText.setTextColor(ContextCompat.getColor(requireContext(), color))
        binding.textTerms.setTextColor(ContextCompat.getColor(requireContext(), color))
    }

    /**
     * Looked up on each access, so it follows the current localization.
     */
    private val loginErrorMessage: String
        get() = requireContext().getLocalizedString("toast_loginerror")

    /**
     * Logs a failed server login and shows loginErrorMessage. never() keeps the click subscription
     * alive after the failure, so the user can tap again.
     */
    private fun <T : Any> loginFailed(error: Throwable): Single<T> {
        // The type parameter lets one helper end the Facebook, Line and Twitter chains, whose
        // Singles carry different types.
        error.log()
        viewModel.errorMessage.value = loginErrorMessage
        return Single.never()
    }

    private fun bindProblemLink(binding: SignInBinding) {
        val url = getProblemFormUrl(region)
        val linkText = "<font color=#ffffff><a href=$url>${requireContext().getLocalizedString("loginpage_problemform")}</a></font>"
        // LinkMovementMethod makes the anchor tappable; without it the white link text shows but
        // does not open the remote-config URL.
        binding.textProblemLink.apply {
            text = Html.fromHtml( linkText )
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun setLogoImage(binding: SignInBinding) {
        binding.ivLogo.setImageResource(R.drawable.wave_logo_beta)
    }

    private fun setHintText(binding: SignInBinding) {
        binding.hintText.setLocalizedText("login_adddescription")
    }

    private fun bindConfig(binding: SignInBinding) {
        // Every emission is applied again, so a config update can rebind the terms and buttons; an
        // error is only logged and the layout stays as inflated.
        lineClient.observeConfig()
            .subscribeBy(
                onError = { it.log() },
                onNext = { config ->
                    if(config.policies.isNotEmpty()) {
                        // Only the first policy's URL is used; an empty policy list leaves the
                        // terms text untouched.
                        bindTermsText(binding, config.policies[0].url)
                    }
                    when (region) {
                        // In JP, Twitter becomes visible only when features is non-null and
                        // authTwitter is true; otherwise it keeps its inflated visibility.
                        UserDto.StreamerRegion.JP -> {
                            config.features?.let {
                                if(it.authTwitter) {
                                    binding.twitterButton.visibility = View.VISIBLE
                                }
                            }
                            eventBus.logAnalyticEvent(WaveLoginPosition6Event)
                            // Puts the buttons in the order btnFb, Line, Twitter, Facebook, phone;
                            // this and the position-6 event repeat on each JP config emission.
                            addButtons(binding, listOf(binding.btnFb, binding.btnLineAuth, binding.twitterButton, binding.btnLoginFacebook, binding.btnPhone) )
                        }
                        else -> {
                            // Outside JP, Twitter is hidden whatever the config says, and
                            // layButton keeps its inflated order.
                            binding.twitterButton.visibility = View.GONE
                        }
                    }
                }).addTo(disposables)
        // These steps run at once and do not wait for a config emission.
        setLogoImage(binding)
        setHintText(binding)
        setTextColors(binding, R.color.white)
        bindProblemLink(binding)
    }

    private fun showRestoreInfo(restoreInfo: SignInViewModel.RestoreInfo) {
        // The dialog's result stream is converted with toV2 and flat-mapped, so each dialog event
        // becomes a restore Completable.
        GeneralAnnouncementDialogFragment.newInstance(restoreInfo.announcement).showForResult(
            childFragmentManager
        ).toV2().flatMapCompletable { event ->
            when(event) {
                GeneralAnnouncementDialogFragment.Action.ConfirmAction -> {
                    when {
                        // A social token takes precedence over userId/authToken, and a missing
                        // tokenSecret is passed as "".
                        restoreInfo.token != null -> {
                            viewModel.restoreSocialAccount(
                                restoreInfo.provider,
                                restoreInfo.token!!,
                                restoreInfo.tokenSecret ?: ""
                            )
                        }
                        // Both values are needed; when neither branch matches, the confirmation
                        // completes without restoring anything.
                        restoreInfo.userId != null && restoreInfo.authToken != null -> {
                            viewModel.restoreAccount(
                                restoreInfo.userId!!,
                                restoreInfo.authToken!!
                            )
                        }
                        else -> {
                            Completable.complete()
                        }
                    }
                }
                else -> Completable.complete()
            }
        }.subscribeBy(
            onError = {
                it.log()
                viewModel.errorMessage.value = loginErrorMessage
                restoreDisposable?.dispose()
            },
            onComplete = {
                restoreDisposable?.dispose()
            }
        ).also {
            // A second restore dialog disposes the earlier subscription before replacing this
            // reference.
            restoreDisposable?.dispose()
            restoreDisposable = it
        }
    }

    private fun bindTermsText(binding: SignInBinding, uri: Uri) {
        val policy = requireContext().getLocalizedString("loginpage_policy")
        val terms = requireContext().getLocalizedString("btn_terms")
        // JP puts the terms link on its own line after the policy text; other regions keep it on
        // the same line.
        val termsHtml = if(region == UserDto.StreamerRegion.JP) {
            policy + " <br><font color=#ffffff><a href=$uri>$terms</a></font> "
        }else {
            policy + " <font color=#ffffff><a href=$uri>$terms</a></font> "
        }
        binding.textTerms.apply {
            text = Html.fromHtml(termsHtml)
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun getProblemFormUrl(region: UserDto.StreamerRegion): String {
        // Chooses the remote-config key by region, so JP and other regions can open different
        // problem forms.
        val key = if (region == UserDto.StreamerRegion.JP) {
            "android_login_problem_form_jp"
        } else {
            "android_login_problem_form_other"
        }
        return FirebaseRemoteConfig.getInstance().getString(key)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the Facebook callback manager first, whatever its request code, so
        // the Facebook login chain can finish.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)

        // 1234 is the request code btnPhone passes when starting SmsLoginActivity; only those
        // results are examined here.
        if (requestCode == 1234) {
            // A cancelled result or null data is ignored; when both extras are present, the login
            // info is applied before the restore dialog appears.
            if (resultCode == Activity.RESULT_OK && data != null) {
                data.getParcelableExtra<LoginInfo>("LOGIN_INFO_KEY")?.let {
                    viewModel.applyLoginInfo(it)
                }
                data.getParcelableExtra<SignInViewModel.RestoreInfo>("RESTORE_INFO_KEY")?.let {
                    showRestoreInfo(it)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = SignInBinding.inflate(inflater, container, false)
        // Stores the binding so requireBinding in onViewCreated can return it.
        setViewBinding(binding)
        return binding.root
    }

    override fun onDestroyView() {
        loginManager.unregisterCallback(callbackManager)
        // Stops a pending restore dialog's result from calling into the view model after the view
        // is gone.
        restoreDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before bindConfig, which reads region.
        region = regionFromArgs(arguments)
        val binding = requireBinding() as SignInBinding

        // The header gets the top inset and the footer the bottom inset, so content stays clear of
        // the system bars.
        binding.applySystemInsetsToRoot { insets ->
            binding.immersiveHeaderView.setMargins(top = insets.top)
            binding.immersiveFooterView.setMargins(bottom = insets.bottom)
        }

        // binding
        bindConfig(binding)

        // Facebook
        binding.btnLoginFacebook
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .flatMapSingle {
                // throttleFirst above drops further clicks within one second of an accepted one;
                // each Facebook failure ends in Single.never, which shows the error only for an
                // FBException with a non-null error, while the click stream stays subscribed.
                eventBus.logAnalyticEvent(WaveLoginEvent("1"))
                loginManager.rxLogin(this, callbackManager).toV2()
                    .onErrorResumeNext { exp ->
                        when (exp) {
                            is FacebookFailure.FBException -> {
                                exp.error?.let {
                                    it.log()
                                    viewModel.errorMessage.value = loginErrorMessage
                                }
                                Single.never()
                            }
                            else -> Single.never()
                        }
                    }
            }
            .flatMapSingle { token ->
                viewModel.socialLogin(
                    AuthConfig.SocialLoginProvider.Facebook,
                    token.token
                ).flatMap {
                    // After the server login succeeds, the Facebook token is passed on in place of
                    // the server result, so the subscriber can use its userId.
                    Single.just(token)
                }.onErrorResumeNext { loginFailed(it) }
            }
            .subscribe { token ->
                val profilePicture = Uri.parse("https://graph.facebook.com/${token.userId}/picture?width=200&height=200")
                // The Success state carries a 200 by 200 profile picture URI built from the
                // Facebook user id.
                viewModel.loginState.value = SignInViewModel.LoginState.Success(profilePicture)
            }
            .addTo(disposables)

        binding.btnFb
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                eventBus.logAnalyticEvent(WaveLoginEvent("2"))
                // Makes no server call here; the whole flow is left to requestAccountSignIn.
                viewModel.requestAccountSignIn()
            }.addTo(disposables)

        binding.btnLineAuth.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .flatMapSingle {
                eventBus.logAnalyticEvent(WaveLoginEvent("4"))
                // Line login needs the hosting activity.
                viewModel.loginWithLine(requireActivity())
            }.flatMapSingle {
                // The server result is discarded and the profileUrl from the Line result is
                // carried into Success.
                viewModel.socialLogin(
                    AuthConfig.SocialLoginProvider.Line,
                    it.token
                ).map { info ->
                    it.profileUrl
                }.onErrorResumeNext { loginFailed(it) }
            }.subscribe { line ->
                viewModel.loginState.value = SignInViewModel.LoginState.Success(line)
            }.addTo(disposables)


        // Logged once per onViewCreated, unlike the JP position-6 event, which repeats on each
        // config emission.
        eventBus.logAnalyticEvent(WaveLoginPosition5Event)

        binding.btnPhone.clicks().subscribe {
            eventBus.logAnalyticEvent(WaveLoginEvent("5"))
            // The result comes back to onActivityResult under request code 1234, with login info
            // and/or restore info extras.
            val intent = SmsLoginActivity.newIntent(requireContext(), region)
            startActivityForResult(intent, 1234)
        }.addTo(disposables)

        // A confirmation dialog on parentFragmentManager comes first; only a Confirm result passes
        // the filter, and any other result drops that click.
        binding.twitterButton.throttleClicks().flatMap {
            showDialogForResult(
                BaseInfoDialogFragment.newInstance(BaseInfoDialogFragment.Info.Default(
                    "withdraw_popup_title",
                    "login_twitter_alert",
                    "btn_ok"
                )),
                parentFragmentManager
            )
        }.filter { it == DialogResult.Confirm }.flatMapSingle {
            eventBus.logAnalyticEvent(WaveLoginEvent("6"))
            viewModel.loginWithTwitter(requireActivity())
        }.flatMapSingle { result ->
            viewModel.socialLogin(
                AuthConfig.SocialLoginProvider.Twitter,
                result.token,
                result.secret
            ).onErrorResumeNext { loginFailed(it) }
        }.subscribe {
            // Twitter success carries no profile picture.
            viewModel.loginState.value = SignInViewModel.LoginState.Success()
        }.addTo(disposables)

        // Observed with viewLifecycleOwner, so restore offers are shown only while the view
        // exists.
        viewModel.restoreInfo
            .observe(viewLifecycleOwner) { info ->
                showRestoreInfo(info)
            }

        // Server switch button
        binding.btnSwitch.apply {
            // The label shows the name of the host key currently in preferences.
            text = "SwitchServer\n(Now: ${preferenceStorage.getHostKey().name})"
            visibility =
                if (requireContext().isResourceTrue()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // Casts the host to WaveBaseActivity; any other host activity throws
            // ClassCastException on click.
            setOnClickListener {
                (requireActivity() as WaveBaseActivity).showServerSwitchDialog(it, preferenceStorage, authManager)
            }
        }
    }
}
