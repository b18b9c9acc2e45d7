/*
 * Lets the user pick, preview, remove and save a custom live-stream background image. The stored
 * URL from PushStreamViewModel sets the first screen. Picker results and removals go through
 * showBackground, which updates the preview and backgroundUri. The Save click sends backgroundUri
 * to the view model. ImageLoadListener reports each load back, and a successful save stores the
 * returned origin URL and asks the host to go back.
 */
package app.hint

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import app.BaseFragment
import app.CropImageConfig
import app.chat.FragmentHost
import app.bindingadapters.FragmentActivityProvider
import app.ui.binding.LiveCustomBgBinding
import app.util.getLocalizedString
import app.util.launchPhotoPicker
import app.util.loadRoundedImage
import app.util.setLocalizedText
import app.util.throttleClicks
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.privolor.waveradio.ImagePickerFragment.PickPhotoConfig
import com.privolor.waveradio.dto.qualityUrl
import com.privolor.waveradio.live.pushstream.PushStreamViewModel
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class LiveBackgroundFragment : BaseFragment() {
    /**
     * One listener instance serves every preview load, for both the stored URL and picked images.
     */
    private val imageListener by lazy { ImageLoadListener() }
    /**
     * Holds the last picked image, or null after removal or a failed load; Save sends it when set.
     */
    private var backgroundUri: Uri? = null
    private val mainTabView by FragmentActivityProvider<FragmentHost>(this)
    private val pushStreamViewModel: PushStreamViewModel by activityViewModel()
    /**
     * Read once on first access and then cached; later setLocalBgImage calls do not change it, so
     * the Save-enable checks compare against the value seen when the view was created.
     */
    private val currentBackgroundUrl: String? by lazy { pushStreamViewModel.getLocalBgImage() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val vb = LiveCustomBgBinding.inflate(inflater, container, false)
        setViewBinding(vb)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = viewBinding as LiveCustomBgBinding
        val backgroundUrl = currentBackgroundUrl
        binding.tvTitle.setLocalizedText("live_custombg_edit")
        binding.tvSave.setLocalizedText("btn_save")
        binding.addBgText.setLocalizedText("live_custombg_edit")
        // With no stored background the empty state shows; otherwise the stored URL loads, and the
        // remove button only appears once onResourceReady runs.
        if (backgroundUrl.isNullOrEmpty()) {
            binding.bgImage.setImageURI(null)
            binding.addBgContainer.setVisibility(View.VISIBLE)
            binding.removeBtn.setVisibility(View.GONE)
            binding.bgImageCover.setVisibility(View.GONE)
        } else {
            binding.bgImage.loadRoundedImage(backgroundUrl.qualityUrl(), listener = imageListener)
            binding.addBgContainer.setVisibility(View.GONE)
            binding.bgImageCover.setVisibility(View.VISIBLE)
        }
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
        // Each save becomes a Maybe whose error shows a toast and then completes empty, so a
        // failed save keeps the click stream subscribed for another try; a null backgroundUri
        // calls the no-argument saveBackground.
        binding.tvSave.throttleClicks()
            .flatMapMaybe {
                (backgroundUri?.let { pushStreamViewModel.saveBackground(it.toString()) } ?: pushStreamViewModel.saveBackground())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError {
                        // If the fragment has no context when the error arrives, no toast is
                        // shown.
                        context?.let { ctx -> Toast.makeText(ctx, ctx.getLocalizedString("error_server"), Toast.LENGTH_SHORT).show() }
                    }
                    .toMaybe()
                    .onErrorComplete()
            }
            .subscribeBy(
                onNext = {
                    it.backgroundImageInfo?.origin?.let { pushStreamViewModel.setLocalBgImage(it.toString()) }
                    mainTabView.onBackPressed()
                },
                onError = {}
            ).addTo(disposables)
        val lifecycleAndView = requireActivity() to binding.root.rootView
        val lifecycleOwner = lifecycleAndView.first
        val activityView = lifecycleAndView.second
        // Taps on the image or its cover open the picker with a 9:16 crop config; results move to
        // the main thread because the subscriber updates views.
        val launchPhotoPickerRequest = Observable
            .merge(binding.bgImage.throttleClicks(), binding.bgImageCover.throttleClicks())
            .flatMap {
                launchPhotoPicker(
                    activityView,
                    PickPhotoConfig(
                        CropImageConfig(Size(9, 16), 1280),
                        enableLoading = true,
                        skipUpload = true,
                        sourceBy = null
                    )
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
        launchPhotoPickerRequest.subscribe {
            // Save is enabled only for a pick whose string differs from the stored URL; picking
            // the stored URL again leaves it disabled.
            binding.tvSave.setEnabled(it.toString() != currentBackgroundUrl)
            showBackground(it)
        }.addTo(disposables)
        // Removing the picked image only leaves something to save when a background is already stored
        binding.removeBtn.throttleClicks().subscribe {
            binding.tvSave.setEnabled(currentBackgroundUrl != null)
            showBackground(null)
        }.addTo(disposables)
    }

    private fun onBackClicked(view: View) {
        mainTabView.onBackPressed()
    }

    /**
     * Switches between the empty state and the preview, and records the uri that Save will send;
     * in the preview case the remove button is shown later by onResourceReady.
     */
    private fun showBackground(uri: Uri?) {
        val binding = viewBinding as LiveCustomBgBinding
        if (uri == null) {
            binding.bgImage.setImageURI(null)
            binding.addBgContainer.setVisibility(View.VISIBLE)
            binding.removeBtn.setVisibility(View.GONE)
            requireActivity().runOnUiThread { binding.bgImage.setImageDrawable(null) }
            binding.bgImageCover.setVisibility(View.GONE)
        } else {
            binding.bgImage.loadRoundedImage(uri.toString(), listener = imageListener)
            binding.addBgContainer.setVisibility(View.GONE)
            binding.bgImageCover.setVisibility(View.VISIBLE)
        }
        backgroundUri = uri
    }

    /**
     * Both callbacks return true, which tells Glide the event is handled, so Glide does not update
     * the target and these methods set the view state themselves.
     */
    private inner class ImageLoadListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable?>,
            isFirstResource: Boolean
        ): Boolean {
            with(viewBinding as LiveCustomBgBinding) {
                // A failed load resets to the empty state and clears backgroundUri, so an image
                // that could not load is not sent by Save.
                showBackground(null)
            }
            return true
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable?>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            val binding = viewBinding as LiveCustomBgBinding
            binding.bgImage.setImageDrawable(resource)
            binding.removeBtn.setVisibility(View.VISIBLE)
            binding.addBgContainer.setVisibility(View.GONE)
            return true
        }

    }

    companion object {
        /**
         * Starts with an empty arguments bundle.
         */
        fun create(): LiveBackgroundFragment = LiveBackgroundFragment()
            .apply { arguments = bundleOf() }
    }
}
