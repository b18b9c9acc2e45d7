/*
 * Shows a grid of nearby users and switches the screen between content, network error, incomplete
 * profile, location off, permission needed and hidden layouts, following the state of a view model
 * shared with the host activity. When the view is created, it builds a location checker and hands
 * it to the view model. It then wires paging, pull-to-refresh, the filter dialog and the avatar,
 * subscribes to the permission and error streams, and finally asks the view model to check
 * location state. Both settings screens are opened with request code 100, and any activity result
 * triggers another location check.
 */
package com.privolor.waveradio.maintab.meet

import app.accountlogin.AvatarBinder
import app.analytics2.FirebaseEventLogger
import app.analytics2.FragmentDisplayEvent
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.BaseFragment
import app.bindingadapters.addPositionListener
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.CancellationTokenSource
import com.privolor.waveradio.R
import com.privolor.waveradio.maintab.my.MyActivity
import com.privolor.waveradio.maintab.setting.SettingActivity
import app.bindingadapters.DiffItem
import com.privolor.waveradio.util.adapter.LoadMoreItem
import com.privolor.waveradio.util.customview.WaveErrorView
import app.ui.binding.ChatListScreenBinding
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import app.adapter.items.ItemBuilder
import app.adapter.items.MultiTypeAdapter
import meet.BirthDatePickerFragment
import meet.MeetFilterDialog
import meet.UserAdapterDelegate
import meet.WaveMeetPosition1Event
import meet.WaveMeetPosition2Event
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import com.tbruyelle.rxpermissions3.RxPermissions as PermissionRequester
import toast.ToastEvent
import app.util.TextViewStyles
import app.util.getLocalizedString
import app.util.getUserModel
import app.util.stopRefreshing as stopRefreshingDelayed

class MeetFragment : BaseFragment(), AvatarBinder {

    /**
     * Scoped to the host activity through Koin, so the same instance and its state outlive this
     * fragment's view and are shared with anything else in that activity asking for it.
     */
    private val viewModel: MeetViewModel by activityViewModel()

    /**
     * Null until onViewCreated and again after onDestroyView; the anonymous object captures this
     * fragment and calls requireContext and requireActivity, so it only works while attached.
     */
    private var locationPermissionChecker: PersonalNotifyStyle? = null

    /**
     * Built on first access, which happens in onViewCreated when it is set on the recycler view.
     * Each tap on a user logs WaveMeetPosition2Event and then opens MeetInfoActivity for that
     * user.
     */
    private val adapter by lazy {
        val itemBuilders = arrayOf<ItemBuilder<*>>(
            UserAdapterDelegate {
                eventBus2.logAnalyticEvent(
                    WaveMeetPosition2Event
                )
                startActivity(
                    MeetInfoActivity.createIntent(
                        context = requireContext(),
                        user = it
                    )
                )
            }
        )
        MultiTypeAdapter(layoutInflater, 1, itemBuilders)
    }

    private val eventBus2: FirebaseEventLogger by inject()

    /**
     * Keeps WaveMeetPosition1Event to one log per fragment instance: it is set on the first Data
     * state and is not reset in onDestroyView, so a recreated view does not log it again.
     */
    private var hasLoadedOnce = false

    private fun setupLocationChecker() {
        locationPermissionChecker = object : PersonalNotifyStyle {
            // Any result other than DENIED counts as granted; checkSelfPermission returns only
            // GRANTED or DENIED.
            override fun hasLocationPermission(): Boolean {
                return ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_DENIED
            }

            override fun shouldShowPermissionRationale(): Boolean {
                return ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
            }

            // RxPermissions emits one Boolean for one requested permission; singleOrError turns
            // that single-item Observable into a Single and errors if it completes empty or emits
            // more than once.
            override fun requestLocationPermission(): Single<Boolean> {
                return PermissionRequester(
                    this@MeetFragment,
                ).request(Manifest.permission.ACCESS_FINE_LOCATION).singleOrError()
            }

            override fun isGpsEnabled(): Boolean {
                // Only the GPS provider is checked, so a device with only network location enabled
                // reports false here.
                val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            }

            // Lint is suppressed because this method performs no permission check itself;
            // hasLocationPermission is the separate check for that.
            @SuppressLint("MissingPermission")
            override fun getLocation(): Single<Location> {
                return Single.create<Location> { emitter ->
                    val locationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

                    // Uses the cached last location when one exists and asks for a fresh fix only
                    // when that cache is null. Failures use tryOnError, so a failure arriving
                    // after the Single is disposed does not reach the global RxJava error handler.
                    locationClient.lastLocation
                        .addOnSuccessListener { location: Location? ->
                            if (location == null) {
                                // No cached location: ask for a fresh fix.
                                val cancellationToken = CancellationTokenSource().token

                                val locationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

                                // Balanced power accuracy is requested for the fresh fix; its
                                // token comes from a source that this code never cancels.
                                locationClient.getCurrentLocation(
                                    LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY,
                                    cancellationToken
                                )
                                    .addOnSuccessListener {
                                        if (it == null) {
                                            // A null fresh fix becomes a PersonalNotifyItem error,
                                            // so subscribers see a failure rather than a null
                                            // success.
                                            emitter.onError(PersonalNotifyStyle.PersonalNotifyItem())
                                        } else {
                                            emitter.onSuccess(it)
                                        }
                                    }
                                    .addOnFailureListener { emitter.tryOnError(it) }
                            } else {
                                emitter.onSuccess(location)
                            }
                        }
                        .addOnFailureListener { emitter.tryOnError(it) }
                }
            }
        }
        // The field was assigned just above, so requireNotNull only unwraps the nullable type
        // here.
        viewModel.setLocationPermissionChecker(requireNotNull(locationPermissionChecker))
    }

    /**
     * An empty content string is written to the view directly rather than passed through the
     * localized lookup; the Hidden state uses this for its blank subtitle.
     */
    private fun bindEmptyStateViews(binding: ChatListScreenBinding, title: String, content: String, btnText: String) {
        with(binding.headerItem) {
            TextViewStyles.setLocalizedText(emptyStateTitle, title)
            if (content.isEmpty()) {
                emptyStateContent.text = content
            } else {
                TextViewStyles.setLocalizedText(emptyStateContent, content)
            }
            TextViewStyles.setLocalizedText(emptyStateBtn, btnText)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root itself. The
        // binding is handed to the base class so onViewCreated can fetch it with requireBinding.
        val binding = ChatListScreenBinding.inflate(inflater, container, false)
        setViewBinding(binding)
        return binding.root
    }

    /**
     * Request code and result code are ignored: returning from either the location settings or the
     * app details screen rechecks location state, so a newly enabled GPS or granted permission is
     * picked up.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.checkLocationState()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds the avatar on every resume, including the return from MyActivity opened by the
        // avatar click.
        bindAvatar(requireView(), getUserModel())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        locationPermissionChecker = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding<ChatListScreenBinding>()
        // Must run before the state observer and the final checkLocationState call, so the view
        // model has a checker when it starts reporting state.
        setupLocationChecker()
        // The title key depends on the current user: a streamer region in Japan picks the jp key;
        // any other region, or no current user, picks the other key.
        TextViewStyles.setLocalizedText(binding.titleTextView, if (getUserModel().getCurrentUser()?.isStreamerRegionAtJapan() == true) {
            "maintab_meet_jp"
        } else {
            "maintab_meet_500"
        })
        with(binding.recyclerView) {
            adapter = this@MeetFragment.adapter
            // The load-more footer spans the whole row.
            (layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // User cells take one span each. The footer takes 3, which fills a whole row
                    // only when the grid's span count is 3.
                    return if (this@MeetFragment.adapter.getItemClass(position) == LoadMoreItem::class.java) 3 else 1
                }
            }
            addPositionListener {
                viewModel.loadMore()
            }
        }
        // Opens MyActivity first and then logs the display event.
        bindAvatarClick(requireView()) {
            startActivity(MyActivity.createIntent(requireContext()))
            eventBus.logAnalyticEvent(FragmentDisplayEvent("1"))
        }
        binding.filterButton.setOnClickListener {
            MeetFilterDialog()
                .show(parentFragmentManager)
        }

        binding.swipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.button_gradient_2
            )
        )

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, and
        // the latest state is delivered again to a new view. Each branch sets every view's
        // visibility because the previous state may have left any of them shown.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is MeetViewModel.MeetState.Data -> {
                    binding.waveErrorView.visibility = View.GONE
                    if (hasLoadedOnce.not()) {
                        hasLoadedOnce = true
                        eventBus2.logAnalyticEvent(WaveMeetPosition1Event)
                    }
                    binding.filterButton.visibility = View.VISIBLE
                    binding.swipeRefreshLayout.stopRefreshingDelayed()
                    binding.swipeRefreshLayout.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.headerItem.emptyStateContainer.visibility = View.GONE
                    // The empty-data text shows only when the list is empty and there is no next
                    // page. An empty list with hasNext true keeps it hidden, since more items may
                    // still arrive.
                    binding.dataEmptyTextView.visibility = if (state.list.isNotEmpty() || state.hasNext) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    adapter.setItems(state.list, state.hasNext)
                }
                MeetViewModel.MeetState.LoadFailed -> {
                    binding.waveErrorView.visibility = View.VISIBLE
                    binding.waveErrorView.state = WaveErrorView.State.NetworkIssue
                    binding.filterButton.visibility = View.GONE
                    binding.swipeRefreshLayout.visibility = View.GONE
                    binding.recyclerView.visibility = View.GONE
                    binding.headerItem.emptyStateContainer.visibility = View.GONE
                    binding.dataEmptyTextView.visibility = View.GONE
                }

                // Every content view is hidden and the birth date picker is shown; the picker
                // appears again each time this state is delivered, including after the view is
                // recreated.
                MeetViewModel.MeetState.ProfileIncomplete -> {
                    binding.waveErrorView.visibility = View.GONE
                    binding.filterButton.visibility = View.GONE
                    binding.swipeRefreshLayout.visibility = View.GONE
                    binding.recyclerView.visibility = View.GONE
                    binding.headerItem.emptyStateContainer.visibility = View.GONE
                    binding.dataEmptyTextView.visibility = View.GONE

                    BirthDatePickerFragment()
                        .show(parentFragmentManager)
                }

                MeetViewModel.MeetState.LocationServiceOff -> {
                    binding.waveErrorView.visibility = View.GONE
                    binding.filterButton.visibility = View.GONE
                    binding.swipeRefreshLayout.visibility = View.GONE
                    binding.recyclerView.visibility = View.GONE
                    binding.headerItem.emptyStateContainer.visibility = View.VISIBLE
                    bindEmptyStateViews(
                        binding,
                        "meet_default_title",
                        "meet_default_subtitle",
                        "meet_default_btn"
                    )
                    // The click listener is replaced on each delivery. The location settings
                    // screen is opened with code 100, so returning triggers onActivityResult and a
                    // new location check.
                    binding.headerItem.emptyStateBtn.setOnClickListener {
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        startActivityForResult(intent, 100)
                    }
                    binding.dataEmptyTextView.visibility = View.GONE
                }

                MeetViewModel.MeetState.PermissionRequired -> {
                    binding.waveErrorView.visibility = View.GONE
                    binding.filterButton.visibility = View.GONE
                    binding.swipeRefreshLayout.visibility = View.GONE
                    binding.recyclerView.visibility = View.GONE
                    binding.headerItem.emptyStateContainer.visibility = View.VISIBLE
                    bindEmptyStateViews(
                        binding,
                        "meet_default_title",
                        "meet_default_subtitle",
                        "meet_default_btn"
                    )
                    // Leaves the permission flow to the view model; if it emits on
                    // permissionRequests, the subscription below opens the app details screen.
                    binding.headerItem.emptyStateBtn.setOnClickListener {
                        viewModel.reloadWithPermission()
                    }
                    binding.dataEmptyTextView.visibility = View.GONE
                }

                MeetViewModel.MeetState.Hidden -> {
                    binding.waveErrorView.visibility = View.GONE
                    binding.filterButton.visibility = View.GONE
                    binding.recyclerView.visibility = View.GONE
                    binding.headerItem.emptyStateContainer.visibility = View.VISIBLE
                    binding.swipeRefreshLayout.visibility = View.GONE
                    // The empty subtitle takes the direct path in bindEmptyStateViews, and the
                    // button leads to SettingActivity rather than to a location screen.
                    bindEmptyStateViews(
                        binding,
                        "meet_function_close_1",
                        "",
                        "meet_function_reopen"
                    )
                    binding.headerItem.emptyStateBtn.setOnClickListener {
                        startActivity(SettingActivity.createIntent(requireContext()))
                    }
                    binding.dataEmptyTextView.visibility = View.GONE
                }
            }
        }
        // A manual pull hands off to the view model; the spinner is stopped only when a Data state
        // or an error message arrives.
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }

        // Each emission opens this app's details page in system settings, built from a package
        // URI, with code 100 so that returning rechecks location state.
        viewModel.permissionRequests
            .subscribeBy(onNext = {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", requireActivity().packageName, null)
                intent.data = uri
                startActivityForResult(intent, 100)
            }).addTo(disposables)

        ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // On each error the spinner stops and the current items are set again with hasNext false,
        // which keeps the loaded list while telling the adapter there is no next page. A localized
        // server error toast follows.
        viewModel.errorMessages.subscribe {
            binding.swipeRefreshLayout.stopRefreshingDelayed()
            adapter.setItems(adapter.items as List<DiffItem<*>>, false)
            showToast(
                ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("error_server"))
            )
        }.addTo(disposables)
        // Runs last so that the checker, the state observer and both subscriptions are in place
        // before the view model reports a state.
        viewModel.checkLocationState()
    }
}
