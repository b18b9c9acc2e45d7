/*
 * Shows a user's photos in a three-column grid, and its behaviour depends on the Type read from
 * the fragment arguments. In FromMy mode the grid is padded to nine slots. Tapping a photo offers
 * delete or edit, and tapping an empty slot opens the photo picker. In FromOther mode, entries
 * without an origin image are dropped and a tap opens the image viewer. The photo list arrives
 * from the view model through photosView, while replaceResult shows a review-status dialog before
 * the model adds or replaces the photo.
 */
package com.privolor.waveradio.maintab.my

import app.analytics2.FirebaseEventLogger
import app.analytics2.MyFragmentPhotoTabEdit as FragmentPhotoTabEditEvent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.BaseFragment
import app.CropImageConfig
import binding.PhotoGridFragmentBinding
import com.privolor.waveradio.ImagePickerFragment
import com.privolor.waveradio.dto.PhotoDtoBase
import com.privolor.waveradio.dto.UserDto
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import app.live.toV2
import kotlinx.parcelize.Parcelize
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.profile2.PhotoActionListener
import app.profile2.PhotoAdapter
import app.profile2.PhotoReviewViewModel
import app.report.ConfirmDialogs
import app.report.ImageViewer
import app.report.ImageViewerLauncher
import app.report.MessageDialog
import app.util.getLocalizedString
import app.util.getParcelableCompat
import app.util.joinLines
import app.util.launchPhotoPicker

class PhotoGridFragment : BaseFragment(), ImageViewerLauncher, PhotoActionListener {
    override var viewer: ImageViewer? = null

    sealed interface Type : Parcelable {
        @Parcelize
        object FromMy : Type

        @Parcelize
        object FromOther : Type
    }

    companion object {
        /**
         * The keys "USER" and "TYPE" must match the ones the lazy properties read back; a fragment
         * created without these arguments throws on the first access to type or user.
         */
        fun newInstance(userDto: UserDto, type: Type): PhotoGridFragment {
            return PhotoGridFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("USER", userDto)
                    putParcelable("TYPE", type)
                }
            }
        }
    }

    /**
     * The view model is built with the user, so its first access reads the arguments and throws if
     * "USER" is missing.
     */
    private val viewModel by viewModel<PhotoReviewViewModel> { parametersOf(user) }
    private val eventTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<FirebaseEventLogger>() }
    private lateinit var photoGridAdapter: PhotoAdapter

    private val type by lazy {
        requireArguments().getParcelableCompat<Type>(
            "TYPE",
            Type::class.java
        ) ?: error("error Type")
    }

    private val user: UserDto by lazy {
        arguments?.getParcelableCompat<UserDto>("USER", UserDto::class.java)
            ?: error("User not found in arguments")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return PhotoGridFragmentBinding.inflate(inflater, container, false).let {
            viewBinding = it
            it.root
        }
    }

    /**
     * The adapter is detached before super.onDestroyView() while the binding is still set; the
     * cast assumes onCreateView stored a PhotoGridFragmentBinding.
     */
    override fun onDestroyView() {
        (viewBinding as PhotoGridFragmentBinding).recyclerView.adapter = null
        super.onDestroyView()
        releaseViewer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh adapter is made on each view creation, because onDestroyView detached the
        // previous one.
        photoGridAdapter = PhotoAdapter(this)
        val ui = viewBinding as PhotoGridFragmentBinding

        with(ui.recyclerView) {
            adapter = photoGridAdapter
            (layoutManager as? GridLayoutManager)?.spanCount = 3
        }

        // Reloading on every view creation refreshes the grid; the result comes back through the
        // photosView observer below.
        viewModel.reloadPhotos()

        // photoIndex is the photo that was picked for replacement, or null when the picker was
        // opened from an empty slot. The model is only updated after the dialog emits a result.
        viewModel.replaceResult.observe(viewLifecycleOwner) { (photoFromServer, photoIndex) ->
            MessageDialog.forReviewStatus(photoFromServer.parseReviewStatus())
                .showForResult(parentFragmentManager, null)
                .doAfterNext {
                    if (photoIndex == null) {
                        viewModel.addPhoto(photoFromServer)
                    } else {
                        viewModel.replacePhoto(
                            dto = photoFromServer,
                            replaceDto = photoIndex
                        )
                    }
                }
                .subscribe()
                .addTo(disposables)
        }

        // For an empty list, FromOther shows the empty view and FromMy shows the hint; both are
        // hidden once any photo exists.
        viewModel.photosView.observe(viewLifecycleOwner) { photoList ->
            ui.empty.visibility = if (photoList.isEmpty() && type is Type.FromOther) {
                View.VISIBLE
            } else {
                View.GONE
            }

            ui.hintTv.visibility = if (photoList.isEmpty() && type is Type.FromMy) {
                View.VISIBLE
            } else {
                View.GONE
            }

            photoGridAdapter.submitPhotos(buildGridItems(photoList))
        }

        // The hint is a localized title and body joined into one text.
        ui.hintText.text = requireContext().let {
            joinLines(listOf(
                getLocalizedString(it, "djprofilepage_photos_hint_title"),
                getLocalizedString(it, "djprofilepage_photos_hint_content")
            ))
        }

        initViewer(requireContext())
    }

    private fun showPhotoOptions(photo: PhotoDtoBase.PhotoDto) {
        // Present delete/edit options for the selected review photo.
        ConfirmDialogs.optionDialog(
            context = requireContext(),
            options = listOf(
                getLocalizedString(requireContext(), "btn_delete"),
                getLocalizedString(requireContext(), "btn_edit"),
            )
        ).toV2().observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onSuccess = {
                when (it) {
                    // The when branches follow the order of the options list, so 0 is delete and 1
                    // is edit; editing logs the event before opening the picker for a replacement.
                    0 -> viewModel.deletePhoto(photo)
                    1 -> {
                        eventTracker.logAnalyticEvent(FragmentPhotoTabEditEvent("2"))
                        pickPhotoFor(photo = photo)
                    }
                }
            },
            onError = {},
        ).addTo(disposables)
    }

    /**
     * A null photo means a new photo is added; a non-null one is passed to loadPhoto as the photo
     * to replace. Picker errors are swapped for a stream that never emits, so a failed pick simply
     * does nothing.
     */
    private fun pickPhotoFor(photo: PhotoDtoBase.PhotoDto?) {
        launchPhotoPicker(
            root = (viewBinding as PhotoGridFragmentBinding).rootConstraintLayout,
            config = ImagePickerFragment.PickPhotoConfig(
                CropImageConfig(Size(9, 9), 1280),
                true,
                false,
                null
            )
        )
            .onErrorResumeNext(Observable.never())
            .subscribe {
                viewModel.loadPhoto(url = it, replaceDto = photo)
            }
            .addTo(disposables)
    }

    override fun onPhotoClick(
        photo: PhotoDtoBase.PhotoDto,
        fullList: List<PhotoDtoBase>
    ) {
        when (type) {
            is Type.FromMy -> showPhotoOptions(photo)
            is Type.FromOther -> {
                // startIndex is a position in urls. If the clicked photo is not there, the viewer
                // opens with only that photo at position 0.
                // Only PhotoDto entries with a non-null high-resolution Uri reach the viewer, so
                // this list can be shorter than fullList.
                val shown = fullList.filterIsInstance<PhotoDtoBase.PhotoDto>()
                    .filter { it.imageInfo.highOrDefault() != null }
                // For example, with fullList [A without a high-resolution Uri, B, C] and C
                // clicked, shown is [B, C], startIndex is 1 and urls is [B, C].
                val startIndex = shown.indexOf(photo)
                val urls = shown.mapNotNull { it.imageInfo.highOrDefault() }
                if (startIndex >= 0) {
                    showPhotos(uris = urls, index = startIndex)
                } else {
                    showPhotos(
                        uris = listOfNotNull(photo.imageInfo.highOrDefault()),
                        index = 0,
                    )
                }
            }
        }
    }

    /**
     * An empty-slot click only opens the picker in FromMy mode; FromOther ignores it.
     */
    override fun onEmptyClick() {
        when (type) {
            is Type.FromMy -> {
                pickPhotoFor(photo = null)
            }

            else -> {}
        }
    }

    /**
     * The reviewing dialog is only shown on the user's own profile.
     */
    override fun onReviewBadgeClick() {
        when (type) {
            is Type.FromMy -> {
                MessageDialog.createReviewingDialog().apply {
                    show(parentFragmentManager, null)
                }
            }

            else -> Unit
        }
    }

    private fun buildGridItems(
        photoList: List<PhotoDtoBase>
    ): List<PhotoDtoBase> {
        // The list is copied so the list handed out by photosView is not changed by the removals
        // or padding below.
        val photos = ArrayList(photoList)
        when (type) {
            is Type.FromOther -> photos.removeAll {
                (it as? PhotoDtoBase.PhotoDto)?.imageInfo?.origin?.toString().isNullOrEmpty()
            }
            is Type.FromMy -> {
                // Pad the grid with empty slots up to nine; only the first one is focused.
                var isFirstEmpty = true
                // For example, 4 photos add slots at indexes 4 through 8: five empty entries, with
                // only the first enabled. A list of nine or more photos gets no padding.
                for (index in photos.size until 9) {
                    photos.add(PhotoDtoBase.PhotoDtoEmpty(isEnabled = isFirstEmpty))
                    isFirstEmpty = false
                }
            }
        }
        return photos
    }

    fun showPhotos(
        uris: List<Uri>,
        index: Int
    ) {
        // The viewer always receives the id of the user from the arguments as its report target,
        // whichever photo is shown.
        launchImageViewer(
            uriList = uris,
            reportUserId = user.id,
            startPosition = index
        )
    }
}
