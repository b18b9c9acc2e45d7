/*
 * Shows a single forum post in a fragment stack. The post comes either from a Parcelable carried
 * in the launch intent or from a repository fetch by ID. onCreate resolves the post, then on the
 * main thread attaches a ForumPostFragment built from it and the intent's keyboard flag. If no
 * post can be resolved, it shows a deleted-post toast and closes. The companion object builds the
 * launch intents, with an ID or with a whole post.
 */
package com.privolor.waveradio.maintab.forum.post

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.TaskStackBuilder
import app.util.getLocalizedString
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.FragmentStackActivity
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.SplashActivity
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.forum.ForumPost
import forum.ForumRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import toast.ToastEvent

@StabilityInferred(parameters = 0)
class ForumSinglePostContainerActivity : FragmentStackActivity() {

    private val repository: ForumRepository by inject()
    /**
     * Checks the sources in order: a parcelled post wins, then a non-blank ID triggers a fetch.
     * Otherwise the Single fails at once and onCreate takes its error path. A missing ID extra
     * becomes an empty string, so it falls to the error case.
     */
    private fun resolvePostSource(): Single<ForumPost> {
        val forumPostFromStack = intent.getParcelableExtra<Parcelable>(BUNDLE_KEY_FORUM_POST) as? ForumPost
        val forumPostIdFromRoute = intent.getStringExtra(BUNDLE_KEY_FORUM_POST_ID) ?: ""

        return when {
            forumPostFromStack != null -> Single.just(forumPostFromStack)
            forumPostIdFromRoute.isNotEmpty() && forumPostIdFromRoute.isNotBlank() -> {
                repository.getPostById(forumPostIdFromRoute)
                    .onErrorReturn { forumPostFromStack ?: throw it }
            }
            else -> Single.error(Throwable("Failed to find post!!!"))
        }
    }

    /**
     * The slide-down exit is applied after super.finish() so it mirrors the slide-up entry used by
     * startWithPost.
     */
    override fun finish() {
        super.finish()

        overridePendingTransition(R.anim.no_change, R.anim.slide_out_down)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        resolvePostSource()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { forumPost ->
                    attachFragment(
                        ForumPostFragment.newInstance(
                            forumPost,
                            isPopUpKeyboard(intent)
                        )
                    )
                },
                onError = {
                    showToast(ToastEvent.ActionType.DialogParams(R.drawable.ic_toast_delete, getLocalizedString("postdeleted_toast")))
                    finish()
                }
            ).addTo(disposables)
    }

    companion object {
        const val BUNDLE_KEY_FORUM_POST = "bundle_key_forum_post"
        const val BUNDLE_KEY_FORUM_POST_ID = "bundle_key_forum_post_id"
        const val IS_POP_UP_KEYBOARD = "is_pop_up_keyboard"

        /**
         * Carries only the ID, so resolvePostSource fetches the post. isPopUpKeyboard reads the
         * flag back and returns false when it is absent.
         */
        fun createIntent(
            context: Context,
            forumPostId: String,
            isPopUpKeyboard: Boolean = false
        ): Intent {
            val intent = Intent(context, ForumSinglePostContainerActivity::class.java)
            intent.putExtra(BUNDLE_KEY_FORUM_POST_ID, forumPostId)
            intent.putExtra(IS_POP_UP_KEYBOARD, isPopUpKeyboard)

            return intent
        }

        fun isPopUpKeyboard(intent: Intent): Boolean {
            return intent.getBooleanExtra(IS_POP_UP_KEYBOARD, false)
        }

        fun start(context: Context, postId: String) {
            val activity = (context.applicationContext as WaveApplication).topActivity?.get()
            // When no live BaseRadioActivity is on top, a back stack is built from MainActivity's
            // parent stack, MainActivity and then this screen. Back from the post then leads to
            // the main screen.
            if (activity == null || activity !is BaseRadioActivity || activity.isDestroyed) {
                val intent = Intent(context, MainActivity::class.java)
                val taskBuilder = TaskStackBuilder.create(context)
                taskBuilder.addParentStack(MainActivity::class.java)
                taskBuilder.addNextIntent(intent)
                taskBuilder.addNextIntent(createIntent(context, postId))
                taskBuilder.startActivities()
                return
            }
            // Otherwise the existing top activity starts the post directly, after
            // SplashActivity.prepareLaunch is called on it.
            SplashActivity.prepareLaunch(activity)
            activity.startActivity(createIntent(context, postId))
        }

        /**
         * Passes the loaded post as a Parcelable so resolvePostSource skips the repository fetch.
         */
        fun startWithPost(
            activity: Activity,
            forumPost: ForumPost,
            isPopUpKeyboard: Boolean
        ) {
            val intent = Intent(activity, ForumSinglePostContainerActivity::class.java)
            intent.putExtra(BUNDLE_KEY_FORUM_POST, forumPost)
            intent.putExtra(IS_POP_UP_KEYBOARD, isPopUpKeyboard)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.no_change)
        }
    }
}
