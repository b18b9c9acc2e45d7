package app.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.net.Uri
import androidx.core.view.isVisible
import app.ScreenState
import com.privolor.waveradio.ImagePickerFragment
import ext.loadImage
import ext.pickImage
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import app.report.MessageDialog
import app.ui.binding.FragmentForumCreatePostBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.util.data.ViewState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.androidx.viewmodel.ext.android.viewModel
import toast.ToastEvent

/**
 * The forum's post dialog: the user writes a post, adds an image through the app's image picker if they like, and
 * sends it; once it is published, or held for review, the dialog reports Idle and closes. Its close button closes it.
 */
class CircleViewModel : DialogFragment() {
    private val viewModel: ForumContentViewModel by viewModel()
    private val results = PublishSubject.create<ScreenState>()
    private val disposables = CompositeDisposable()

    fun showForResult(fragmentManager: FragmentManager): Observable<ScreenState> {
        show(fragmentManager, "forum_post")
        return results
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentForumCreatePostBinding(null, inflater.inflate(R.layout.fragment_forum_create_post, container, false))
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.button.setOnClickListener { dismiss() }
        // The picked image stays on the device until the post is sent: the view model uploads it then
        binding.imageView3.setOnClickListener {
            pickImage(binding.root, ImagePickerFragment.PickPhotoConfig(null, false, true, null))
                .take(1)
                .subscribe { showImage(binding, it) }
                .addTo(disposables)
        }
        binding.trailingImage.setOnClickListener { showImage(binding, null) }
        showImage(binding, null)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Fail -> ToastEvent.showUserActionToast(requireActivity(), ToastEvent.ActionType.ToastMessage(state.errorMsg)).show()
                ViewState.ImageReview -> {
                    MessageDialog.createReviewingDialog(true).showDialog(parentFragmentManager)
                    finish()
                }
                is ViewState.Success<*> -> finish()
                else -> Unit
            }
        }
    }

    /** Shows [image] as the post's image, or none; the remove button shows only beside an image. */
    private fun showImage(binding: FragmentForumCreatePostBinding, image: Uri?) {
        viewModel.contentRequest.value?.imageUrls = image?.let { listOf(it.toString()) }
        binding.imageView3.loadImage(image)
        binding.trailingImage.isVisible = image != null
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun finish() {
        results.onNext(ScreenState.Idle)
        dismiss()
    }

    companion object {
        fun newInstance() = CircleViewModel()
    }
}
