/*
 * Shows a bottom sheet listing the users in a live's group-call queue and lets one of them be
 * accepted through acceptGroupCall. newInstance puts the live into the fragment arguments.
 * onCreate reads it back and builds a paged source that loads queue pages for that live.
 * onViewCreated attaches the adapter and subscribes to the source's data and error streams, which
 * switch between the list, a loading view and an error view. Tapping a row's button calls
 * sendInvite, which dismisses the sheet on success, or shows a toast and resets the source on
 * failure.
 */
package app.live.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import app.BindingBottomSheetFragment
import app.adapter.items.MultiTypeAdapter
import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import toast.ToastEvent
import logging.Logger
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxjava3.kotlin.addTo
import app.live.addTo
import app.rx.subscribeWithHandlers
import app.ui.binding.RecyclerStateBinding
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.util.customview.WaveErrorView
import org.koin.android.ext.android.get

class InviteDialogFragment : BindingBottomSheetFragment() {

    companion object Factory {

        private const val BUNDLE_EXTRA_LIVE = "bundle_key_live"

        /**
         * Stores the live as a Parcelable under BUNDLE_EXTRA_LIVE, so it is kept when the fragment
         * is re-created. getLiveFromArguments reads the same key.
         */
        fun newInstance(live: LiveDto): InviteDialogFragment {
            return InviteDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(BUNDLE_EXTRA_LIVE, live)
                }
            }
        }

        /**
         * Returns null when there are no arguments or no live is stored under the key.
         */
        fun getLiveFromArguments(arguments: Bundle?): LiveDto? {
            return arguments?.getParcelable(BUNDLE_EXTRA_LIVE)
        }
    }

    private val liveApi : LiveRepository = get()
    private val domainErrorParser : DomainExceptionParser = get()

    private var dismissOnBack = true
    private var cancelable = true
    private var alpha = 0f

    private lateinit var liveDto: LiveDto
    private lateinit var fetcher: PagedDataSource<UserDto>

    /**
     * Created lazily because LayoutInflater.from needs the fragment's context, which exists only
     * after attachment. It is first used in onViewCreated and later in renderResult.
     */
    private val adapter : MultiTypeAdapter by lazy {
        val inflater = LayoutInflater.from(context)
        MultiTypeAdapter(
            inflater,
            1,
            arrayOf(UserItemDelegate(acceptListener = { user ->
                Logger.log(">>>> accept user ${user.name}")
                sendInvite(user)
            }))
        )
    }

    /**
     * Runs on any error emitted by the fetcher. It hides the list and the loader so only the error
     * view shows.
     */
    private fun showNoConnection(binding: RecyclerStateBinding) {
        binding.recyclerView.visibility = GONE
        binding.loadingView.visibility = GONE
        binding.errorView.apply {
            visibility = VISIBLE
            state = WaveErrorView.State.NoConnection
        }
    }

    /**
     * A non-empty result replaces the adapter items, passing hasNext along, and shows the list. An
     * empty result hides the list and shows the error view in its empty-queue state instead.
     */
    private fun renderResult(binding: RecyclerStateBinding, result: PagedDataSource.Data<UserDto>) {
        if (result.data.isNotEmpty()) {
            adapter.setItems(result.data, result.hasNext)

            with(binding) {
                recyclerView.visibility = VISIBLE
                loadingView.visibility = GONE
                errorView.visibility = GONE
            }
        } else if (result.data.isEmpty()) {
            with(binding) {
                recyclerView.visibility = GONE
                loadingView.visibility = GONE

                errorView.visibility = VISIBLE
                errorView.state = WaveErrorView.State.CustomIconAndColor(
                    "multiplemic_inlinepanel_hint_noinline",
                    2131099708,
                    "",
                    0,
                    R.drawable.ic_no_requests
                )
            }
        }
    }

    private fun sendInvite(user: UserDto) {
        // On failure the parsed domain code picks a string key. A null parse result gives a null
        // code, which the when sends to the generic key. Completion dismisses the sheet. The
        // subscription is held in disposables with the fragment's other subscriptions.
        liveApi.acceptGroupCall(liveDto, user).subscribeWithHandlers(
            onError = { error ->
                domainErrorParser.parse(error)?.code.let { errorCode ->
                    val errorMessage = when (errorCode) {
                        WaveDomainErrorCode.ErrUserNotInLive -> "multiplemic_toast_dj_notintheroom"
                        WaveDomainErrorCode.ErrNoSeat -> "multiplemic_toast_dj_noseat"
                        else -> "error_general_content"
                    }

                    // The chosen key is turned into text by getLocalizedString before the toast is
                    // built.
                    ToastEvent.showUserActionToast(
                        requireActivity(),
                        ToastEvent.ActionType.DialogParams(
                            icon = R.drawable.error_standard,
                            message = getLocalizedString(requireContext(), errorMessage)
                        )
                    ).show()

                    // Resets the paged source after the failed invite. Its later emissions reach
                    // renderResult through the subscription made in onViewCreated.
                    fetcher.reset()
                }
            }, onComplete = {
                dismiss()
            }
        ).addTo(disposables)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both lateinit fields are assigned only here, and only when the arguments hold a live;
        // otherwise the sheet dismisses itself.
        getLiveFromArguments(arguments)?.let {
            liveDto = it
            // The loader closure reads liveDto, so each requested page is fetched for this live.
            // The result is converted with toV3 before the store receives it.
            fetcher = PagedDataStore(loader = { page -> liveApi.fetchGroupCallQueue(liveDto, page).toV3() })
        } ?: dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding goes to setBinding so that onViewCreated can get it back with
        // binding<RecyclerStateBinding>().
        return RecyclerStateBinding.inflate(inflater, container, false).also {
            setBinding(it)
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding<RecyclerStateBinding>().run {
            recyclerView.adapter = adapter
            // The loading view stays visible until a data or error emission switches the views.
            loadingView.visibility = VISIBLE

            // skip(1) drops the first data emission, so the loading view stays up until a later
            // one arrives.
            fetcher.getData().skip(1).subscribe { renderResult(this, it) }.addTo(disposables)
            fetcher.errors().subscribe { showNoConnection(this) }.addTo(disposables)
        }
    }

    /**
     * dimAmount and isDialogCancelable return the fields above, which start as 0f and true.
     * isDismissOnBack likewise returns dismissOnBack.
     */
    override val dimAmount get() = alpha
    override fun isDialogCancelable() = cancelable
    fun isDismissOnBack() = dismissOnBack
}
