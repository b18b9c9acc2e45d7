/*
 * Shows a paged list of either followers or followings, with the list type taken from the fragment
 * arguments. Taps on rows go through bindFollowViewHolderEvent to the view model, the profile
 * screen or a per-user notification dialog. The view model's state is rendered into the list or an
 * error view, and a result from that dialog triggers a follow. onCreate must set listType before
 * the view model is first touched, because the view model is built with it.
 */
package com.privolor.waveradio.maintab.follow

import app.adapter.items.ItemBuilder
import app.adapter.items.MultiTypeAdapter
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import app.BaseFragment
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.util.customview.WaveErrorView
import toast.ToastEvent
import databinding.FragmentFollowListBinding
import follow.items.FollowItemBinding
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.parcelize.Parcelize
import notify.personal.ui.PersonalNotificationSettingFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.bindingadapters.addPositionListener
import app.util.dismissDialogByTag
import app.util.getLocalizedString
import app.util.getParcelableCompat

class FollowListFragment : BaseFragment() {

    /**
     * Created lazily on first access with listType as its parameter. Reaching it before onCreate
     * assigns listType throws UninitializedPropertyAccessException.
     */
    private val viewModel : FollowListViewModel by viewModel { parametersOf(listType) }

    private val domainExceptionParser : DomainExceptionParser by inject()

    /**
     * Built on first access, which happens in onViewCreated, so context is already attached. Its
     * single item builder sends row events to bindFollowViewHolderEvent.
     */
    private val adapter : MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            LayoutInflater.from(context),
            1,
            arrayOf<ItemBuilder<*>>(FollowItemBinding(::bindFollowViewHolderEvent))
        )
    }

    lateinit var listType: ListType

    /**
     * Parcelable objects, so the chosen type can travel in the arguments bundle. position is 0 for
     * Followers and 1 for Followings.
     */
    sealed class ListType(val position: Int) : Parcelable {
        @Parcelize
        object Followers : ListType(0)

        @Parcelize
        object Followings : ListType(1)
    }

    private fun bindFollowViewHolderEvent(event : FollowAction) {
        when(event) {
            is FollowAction.Follow -> viewModel.onUserUpdated(event.user)
            is FollowAction.ShowProfile -> {
                // A deleted account has no profile to open, so a localized toast is shown instead
                // of starting PlaylistActivity.
                if (event.user.isDeleted) {
                    showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("delete_account_profile_toast")))
                } else {
                    startActivity(PlaylistActivity.newIntent(requireContext(), event.user))
                }
            }

            is FollowAction.UnFollow -> showUserNotify(event.user)
        }
    }

    /**
     * Result shows the list and hides the error view. ResultError and Empty do the reverse.
     */
    private fun renderState(binding : FragmentFollowListBinding, state : FollowListViewModel.UiState) = when(state) {
        is FollowListViewModel.UiState.Result -> {
            binding.followRecyclerView.visibility = View.VISIBLE
            binding.errorView.visibility = View.GONE
            adapter.setItems(state.data,state.hasNext)
        }

        is FollowListViewModel.UiState.ResultError -> {
            binding.followRecyclerView.visibility = View.GONE
            binding.errorView.visibility = View.VISIBLE
            binding.errorView.state = WaveErrorView.State.NetworkIssue
        }

        is FollowListViewModel.UiState.ErrorToast -> {
            // Only these two domain codes produce a toast. An unparsed error or any other code is
            // ignored, and visibility is left as it was.
            when(domainExceptionParser.parse(state.throwable)?.code) {
                WaveDomainErrorCode.CannotFollowMoreUsers -> {
                    showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_followlimit")))
                }

                WaveDomainErrorCode.CannotFollowSelf -> {
                    showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_error_followself")))
                }

                else -> Unit
            }
        }

        is FollowListViewModel.UiState.Empty -> {
            binding.followRecyclerView.visibility = View.GONE
            binding.errorView.visibility = View.VISIBLE
            // Only the content key comes from the state.
            binding.errorView.state = WaveErrorView.State.Custom(titleI18nKey = "", contentI18nKey = state.messageI18nKey)
        }

        else -> Unit
    }

    private fun showUserNotify(user: UserDto) {
        // An open dialog with the same tag is dismissed first, so at most one is shown at a time.
        showPersonalNotify()
        PersonalNotificationSettingFragment.newInstance(user).show(parentFragmentManager, "PersonalNotify")
    }

    // Dismisses any personal notification dialog that is still shown
    private fun showPersonalNotify() {
        dismissDialogByTag(parentFragmentManager, "PersonalNotify")
    }

    private fun setupRecyclerView(binding : FragmentFollowListBinding) {
        binding.followRecyclerView.adapter = adapter
        binding.followRecyclerView.addPositionListener { viewModel.refresh() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance must have been used. Without a ListType argument, the fragment fails during
        // creation.
        listType = arguments?.get(PARAM_LIST_TYPE) as? ListType
            ?: throw IllegalStateException("must provide list type")

        // When the notification dialog returns a user under "bundle_user", that user is followed
        // and the dialog is dismissed. A missing user does nothing.
        setFragmentResultListener("bundle_request_key_user") { _ , bundle ->
            bundle.getParcelableCompat("bundle_user", UserDto::class.java)?.run {
                viewModel.followUser(this)
                showPersonalNotify()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is stored so that requireBinding in onViewCreated can fetch it.
        val binding = FragmentFollowListBinding.inflate(inflater,container, false).apply(::setViewBinding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding<FragmentFollowListBinding>()
        setupRecyclerView(binding)

        // Observed with the view lifecycle, so rendering stops once the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner){
            renderState(binding, it)
        }
        viewModel.getToastEvents()
            .subscribeBy(onNext = { event ->
                showToast(event)
            })
            .addTo(disposables)
        (requireActivity() as? FollowListActivity)?.
        launchTypeSubject?.subscribe { viewModel.setListType(it) }
            ?.addTo(disposables)
    }

    companion object {
        private const val PARAM_LIST_TYPE = "list_type_key"

        fun newInstance(listType: ListType): FollowListFragment {
            return FollowListFragment().apply {
                arguments = Bundle().apply {
                    // This is the key that onCreate reads back.
                    putParcelable(PARAM_LIST_TYPE, listType)
                }
            }
        }
    }
}
