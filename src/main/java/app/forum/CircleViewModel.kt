package app.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ScreenState
import app.report.MessageDialog
import app.ui.binding.FragmentForumCreatePostBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.util.data.ViewState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.androidx.viewmodel.ext.android.viewModel
import toast.ToastEvent

/**
 * The forum's post dialog: the user writes a post and sends it; once it is published, or held for
 * review, the dialog reports Idle and closes.
 */
class CircleViewModel : DialogFragment() {
    private val viewModel: ForumContentViewModel by viewModel()
    private val results = PublishSubject.create<ScreenState>()

    fun showForResult(fragmentManager: FragmentManager): Observable<ScreenState> {
        show(fragmentManager, "forum_post")
        return results
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentForumCreatePostBinding(null, inflater.inflate(R.layout.fragment_forum_create_post, container, false))
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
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

    private fun finish() {
        results.onNext(ScreenState.Idle)
        dismiss()
    }

    companion object {
        fun newInstance() = CircleViewModel()
    }
}
