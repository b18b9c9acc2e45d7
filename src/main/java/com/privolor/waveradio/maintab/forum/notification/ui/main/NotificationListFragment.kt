/*
 * Shows the forum notification list from an injected ForumNotificationViewModel and reacts to its
 * events. The view model's list controller drives the recycler view, and its isEmptySubject
 * toggles between the list and an empty state with a title and action button. A tapped
 * notification arrives on launchForumPostSubject and is fetched by post id. A successful fetch
 * opens the post screen, and a failed one shows a deleted-content toast. The action button
 * finishes the host activity with RESULT_CANCELED and an EMPTY extra, while the other button just
 * finishes it.
 */
package com.privolor.waveradio.maintab.forum.notification.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import app.BaseFragment
import com.privolor.waveradio.dto.forum.ForumPost
import com.privolor.waveradio.maintab.forum.post.ForumSinglePostContainerActivity
import app.bindingadapters.Outcome
import app.ui.binding.ButtonListToolbarBinding
import app.util.getLocalizedString
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import toast.ToastEvent

@StabilityInferred(parameters = 0)
class NotificationListFragment : BaseFragment() {

    companion object {

        fun create(): NotificationListFragment = NotificationListFragment()
    }

    private val presenter: ForumNotificationViewModel by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ButtonListToolbarBinding.inflate(inflater, container, false)
        setViewBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding() as ButtonListToolbarBinding
        binding.recyclerView.setController(presenter.listController)

        // INVISIBLE rather than GONE keeps the hidden views' layout space, so switching between
        // the list and the empty state does not shift the layout.
        presenter.isEmptySubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it) {
                    binding.recyclerView.visibility = View.INVISIBLE
                    binding.titleText.visibility = View.VISIBLE
                    binding.actionButton.visibility = View.VISIBLE
                } else {
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.titleText.visibility = View.INVISIBLE
                    binding.actionButton.visibility = View.INVISIBLE
                }
            }
            .addTo(disposables)

        binding.button.setOnClickListener {
            requireActivity().finish()
        }

        // The caller gets RESULT_CANCELED but can tell this path from a plain back press by the
        // EMPTY extra.
        binding.actionButton.setOnClickListener {
            with(requireActivity()) {
                setResult(Activity.RESULT_CANCELED, Intent().apply {
                    putExtra("EMPTY", true)
                })
                finish()
            }
        }

        // Each fetch error is turned into Outcome.Failure so the stream keeps running after a
        // missing post; otherwise one error would end the subscription and later taps would do
        // nothing. flatMapSingle runs fetches concurrently, so results can arrive in a different
        // order than the taps.
        presenter.launchForumPostSubject
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapSingle {
                presenter.fetchPost(it.postId)
                    .map<Outcome<ForumPost>> { post -> Outcome.Success(post) }
                    .onErrorReturn { error -> Outcome.Failure(error) }
            }
            .subscribeBy {
                when (it) {
                    is Outcome.Success<ForumPost> -> {
                        ForumSinglePostContainerActivity
                            .startWithPost(requireActivity(), it.value, false)
                    }

                    is Outcome.Failure<ForumPost> -> {
                        val message = requireContext().getLocalizedString("forum_messagepage_deletedcontent")
                        ToastEvent.showUserActionToast(
                            requireActivity(),
                            ToastEvent.ActionType.ToastMessage(message)
                        ).show()
                    }

                    else -> {

                    }
                }
            }
            .addTo(disposables)
    }
}
