/*
 * Shows the users on one side of a subscription (the direction) for one user, with both values
 * read from arguments that newInstance writes. The view model gets the user id and direction from
 * those arguments. onViewCreated sets texts and panel visibility, then builds an adapter whose row
 * clicks either open another screen or ask the view model to follow someone. It then observes
 * three view-model streams that update the list, mark newly followed users and toggle the
 * subscribe panel. onResume asks for the next page on every resume.
 */
package com.privolor.waveradio.subscribe

import app.adapter.items.MultiTypeAdapter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.BaseFragment
import com.privolor.waveradio.dto.subscription.SubscriptionDirectionType
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.subscribe.SubscribeListItemViewHolder.SubscribeListAction
import databinding.SubscribeBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import toast.ToastEvent
import app.util.getLocalizedString
import app.util.getUserModel
import app.util.setLocalizedText

class SubscribeFragment : BaseFragment() {


    /**
     * Built lazily on first access. requireNotNull throws if the arguments lack a user id or
     * direction, so the fragment must be created through newInstance.
     */
    private val viewModel: SubscribeViewModel by viewModel() {
        val userId = requireNotNull(readUserId(arguments))
        val type = requireNotNull(readSubscribeType(arguments))

        parametersOf(userId, type)
    }

    /**
     * Assigned in onViewCreated before any observer that reads its items is registered.
     */
    private lateinit var subscribeListAdapter: MultiTypeAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val binding = SubscribeBinding.inflate(
            inflater, container,
            false
        )
        setViewBinding(binding)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadNextPage()
        // Refreshes only for a SubscribedBy list that belongs to someone other than the current
        // user. If there is no current user, the null id differs from any id, so it refreshes.
        // Example: current user "a" viewing user "b" leads to a refresh.
        if (readSubscribeType(arguments) == SubscriptionDirectionType.SubscribedBy && readUserId(arguments) != getUserModel().currentUser()?.id) {
            viewModel.refresh()
        }
    }

    /**
     * Needed for the unchecked cast of the adapter's items to List<SubscribeItem> in the message
     * observer.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding<SubscribeBinding>()

        val subscribeType = requireNotNull(readSubscribeType(arguments))
        val isSubscribe = requireNotNull(readIsSubscribe(arguments))
        bindSubscriptionState(binding, subscribeType, isSubscribe)

        subscribeListAdapter = MultiTypeAdapter(
            LayoutInflater.from(context),
            1,
            arrayOf(
                SubscribeAdapterDelegate(subscribeType) { action ->
                    when (action) {
                        is SubscribeListAction.Item -> {
                            val userId = action.data.id
                            // Taps on the current user's own row do nothing. When nobody is signed
                            // in, every row navigates.
                            if (getUserModel().currentUser()?.id != userId) {
                                when (readSubscribeType(arguments)) {
                                    // In a Subscribing list, the tapped user's subscription screen
                                    // opens. In a SubscribedBy list, that user's playlists open.
                                    SubscriptionDirectionType.Subscribing -> {
                                        startActivity(
                                            SubscribeActivity.createIntent(requireContext(), userId)
                                        )
                                    }
                                    SubscriptionDirectionType.SubscribedBy -> {
                                        PlaylistActivity.startForId(requireContext(), userId)
                                    }
                                    else -> {}
                                }
                            }
                        }
                        is SubscribeListAction.Follow -> {
                            viewModel.followUser(action.id)
                        }
                    }
                }
            )
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = subscribeListAdapter


        viewModel.getSubscribers().observe(viewLifecycleOwner) { list ->
            setEmptyHintVisible(binding, list.isEmpty())
            // An empty list only shows the hint. setItems is skipped, so the adapter keeps its
            // earlier rows.
            if (list.isNotEmpty()) {
                subscribeListAdapter.setItems(list, false)
            }
        }

        // Emits the id of a newly followed user; that user is marked in the shown list.
        viewModel.message.observe(viewLifecycleOwner) { userId ->
            val list = subscribeListAdapter.items as? List<SubscribeListItemViewHolder.SubscribeItem>
            // Builds a new list in which the followed user's row is a copy with connections set to
            // a one-element list, and all other rows stay unchanged. If the cast yields null, the
            // list stays as it is, but the toast still shows.
            list?.map {
                if (it.user.id == userId) {
                    it.copy(user = it.user.copy(connections = listOf(1)))
                } else {
                    it
                }
            }?.also {
                subscribeListAdapter.setItems(it, false)
            }
            showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString(requireContext(), "toast_followed")))
        }

        viewModel.subscribingDays.observe(viewLifecycleOwner) { subscribingDays ->

            setSubscribePanelVisible(binding, subscribingDays == -1)

        }

    }

    private fun bindSubscriptionState(
        binding: SubscribeBinding,
        subscribeType: SubscriptionDirectionType,
        isSubscribe: Boolean,
    ) {
        // For SubscribedBy, the panel shows when the user is not subscribed, and tapping it opens
        // the subscription screen for the fragment's user. For Subscribing, the panel is hidden.
        // Other directions keep the layout's own texts and visibility.
        when (subscribeType) {
            SubscriptionDirectionType.SubscribedBy -> {
                binding.tvEmptyHint.setLocalizedText("dj_subscription_guardian_none")
                binding.tvSubscribeTitle.setLocalizedText("dj_subscription_guardian_become_title")
                binding.tvSubscribe.setLocalizedText("dj_subscription_guardian")
                binding.tvSubscribe.setOnClickListener {
                    startActivity(
                        SubscribeActivity.createIntent(
                            requireContext(),
                            requireNotNull(readUserId(arguments))
                        )
                    )
                }
                setSubscribePanelVisible(binding, !isSubscribe)
            }

            SubscriptionDirectionType.Subscribing -> {
                binding.tvEmptyHint.setLocalizedText("dj_subscription_mine_none")
                setSubscribePanelVisible(binding, false)
            }

            else -> {}
        }
    }

    private fun setEmptyHintVisible(binding: SubscribeBinding, visible: Boolean) {
        binding.tvEmptyHint.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setSubscribePanelVisible(binding: SubscribeBinding, visible: Boolean) {
        binding.clSubscribePanel.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        private const val BUNDLE_KEY_SUBSCRIBE_TYPE = "bundle_key_subscribe_type"

        private const val BUNDLE_KEY_IS_SUBSCRIBE = "bundle_key_is_subscribe"

        private const val BUNDLE_KEY_USER_ID = "bundle_key_user_id"

        /**
         * Writes all three keys that the read functions below expect.
         */
        fun newInstance(
            userId: String,
            subscribeType: SubscriptionDirectionType,
            isSubscribe: Boolean,
        ): SubscribeFragment {
            val fragment = SubscribeFragment()
            val args = Bundle()
            args.putString(BUNDLE_KEY_USER_ID, userId)
            args.putSerializable(BUNDLE_KEY_SUBSCRIBE_TYPE, subscribeType)
            args.putBoolean(BUNDLE_KEY_IS_SUBSCRIBE, isSubscribe)
            fragment.arguments = args
            return fragment
        }

        fun readIsSubscribe(bundle: Bundle?): Boolean? {
            // getBoolean returns false for a missing key, so the result is null only when the
            // bundle is null.
            return bundle?.getBoolean(BUNDLE_KEY_IS_SUBSCRIBE)
        }

        fun readSubscribeType(bundle: Bundle?): SubscriptionDirectionType? {
            // From API 33 the typed getSerializable is used. Older versions use the untyped call
            // with a safe cast, which yields null for a value of the wrong type.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle?.getSerializable(BUNDLE_KEY_SUBSCRIBE_TYPE, SubscriptionDirectionType::class.java)
            } else {
                bundle?.getSerializable(BUNDLE_KEY_SUBSCRIBE_TYPE) as? SubscriptionDirectionType
            }
        }

        fun readUserId(bundle: Bundle?): String? {
            // Returns null when the key is missing or the bundle is null.
            return bundle?.getString(BUNDLE_KEY_USER_ID, null)
        }
    }

}
