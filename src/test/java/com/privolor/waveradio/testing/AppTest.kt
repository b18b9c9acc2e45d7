package com.privolor.waveradio.testing

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.accountlogin.MainTab
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.maintab.my.MyActivity
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.signin.SignInViewModel
import com.privolor.waveradio.util.customview.edit_text.WaveEditTextView
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import okhttp3.OkHttpClient
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import org.robolectric.RobolectricTestRunner
import server.WaveServer

/**
 * Base of the tests that run the app as it starts: Robolectric creates the manifest's Application (which starts
 * Koin) for each test, and the server replacement runs on this machine with the app's host setting pointed at it.
 * Each test starts from an empty server state.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val server: WaveServer by lazy {
            WaveServer().installAll().start().also { System.setProperty("waveradio.host", it.baseUrl) }
        }

        /** Signs a new account up the way SignInActivity does ("new account", then the profile's name), leaving the
         *  app signed in as [name] (token and qualified login stored, the ME_SCOPE user loaded). */
        fun signIn(name: String = "tester") {
            val screen = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
            val model = screen.getViewModel<SignInViewModel> { parametersOf(0, screen) }
            model.requestAccountSignIn().also { settle() }
            model.register(name, null, 1, null).also { settle() }
        }

        /** Fills the sign-up form that [screen] (SignInActivity) shows for a new account (name, first gender), taps done. */
        fun completeProfile(screen: android.app.Activity, name: String) {
            screen.findViewById<WaveEditTextView>(R.id.nickname_edit_text).editText.setText(name)
            screen.findViewById<TextView>(R.id.first_gender_button).performClick()
            settle()
            screen.findViewById<TextView>(R.id.done_button).performClick()
            settle()
        }

        /** Opens the main screen on [tab] as a signed-in user does. The screens it started on its own are passed over. */
        fun openMain(tab: MainTab): MainActivity {
            val app = ApplicationProvider.getApplicationContext<Application>()
            val main = Robolectric.buildActivity(MainActivity::class.java,
                MainActivity.getLaunchIntent(app, tab, false)).setup().get()
            settleClocked()
            while (shadowOf(app).nextStartedActivity != null) continue
            return main
        }

        /** Opens My page as a signed-in user does: the main screen on its forum tab, whose header shows my avatar, then a
         *  tap on the avatar. */
        fun openMyPage(): MyActivity {
            val main = openMain(MainTab.FORUM)
            main.findViewById<View>(R.id.avatar_image).performClick()
            return opened(main, MyActivity::class.java)
        }

        /** Taps what shows [text] under [root] (the nearest view up from it that takes clicks). */
        fun tapText(root: View, text: String) {
            generateSequence(views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
                ?: error("no \"$text\" in ${texts(root)}")) { it.parent as? View }
                .first { it.hasOnClickListeners() }.performClick()
            settle()
        }

        /** Builds the [type] screen from the next intent [from] started (after a tap there), which must be for [type]. */
        fun <T : Activity> opened(from: Activity, type: Class<T>): T {
            settle()
            val intent = shadowOf(from).nextStartedActivity ?: shadowOf(from.application).nextStartedActivity
            check(intent?.component?.className == type.name) { "${type.simpleName} not started: $intent" }
            return Robolectric.buildActivity(type, intent).setup().get().also { settleClocked() }
        }

        /** Lets the main looper and the app's background work run until the screen is still. */
        fun settle() = settleWith(20, 100) { ShadowLooper.idleMainLooper() }

        /** As [settle], with the main looper's clock moving on too, so delayed posts run and lists get their layout passes. */
        fun settleClocked() = settleWith(20, 100) { ShadowLooper.idleMainLooper(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

        /** Runs [step] [rounds] times, [pauseMillis] apart, then on while the app's HTTP calls are still running (a loaded
         *  machine may answer late), for at most a minute. */
        fun settleWith(rounds: Int, pauseMillis: Long, step: () -> Unit) {
            repeat(rounds) { step(); Thread.sleep(pauseMillis) }
            val deadline = System.currentTimeMillis() + 60_000
            while (httpCallsRunning() && System.currentTimeMillis() < deadline) { step(); Thread.sleep(pauseMillis) }
            ShadowLooper.idleMainLooper()
        }

        /** Runs [block] while the server answers 500 to [method] [path] (its own route comes back after), and gives back
         *  the RxJava 3 errors that no subscriber handled meanwhile: the app sets no RxJava 3 error handler, so on a
         *  device each of them is a crash. */
        fun failing(method: String, path: String, block: () -> Unit): List<Throwable> {
            val unhandled = java.util.concurrent.CopyOnWriteArrayList<Throwable>()
            io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler { unhandled += it }
            server.route(method, path) { WaveServer.Reply(500) }
            try {
                block()
            } finally {
                server.installAll()
                io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(null)
            }
            return unhandled
        }

        private fun httpCallsRunning(): Boolean {
            val koin = GlobalContext.getOrNull() ?: return false
            return listOfNotNull(koin.getOrNull<OkHttpClient>(), koin.getOrNull<OkHttpClient>(named("maintainOkhttp")))
                .any { it.dispatcher.runningCallsCount() > 0 }
        }
    }

    @Before
    fun startServer() {
        server.reset()
    }

    @After
    fun stopApp() {
        stopKoin()
        // Timber's trees are static: drop this test's app's trees, which read its (now closed) Koin scopes.
        timber.log.Timber.uprootAll()
    }
}
