/*
 * Exposes the views of an inflated fragment_sign_in_form layout, rooted in a CoordinatorLayout, as
 * typed fields filled when the binding is built. The avatar views are grouped in the nested
 * AvatarLayout, which runs its own lookups against the same root, so callers reach them as
 * avatarLayout.avatarImageView and so on. Each lookup ends in !!, so construction fails with a
 * NullPointerException on the first id the layout lacks. inflate is the only way to build one and
 * does the cast and the optional attach.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.WaveButton
import com.privolor.waveradio.util.customview.edit_text.WaveEditTextView

/** View binding of layout fragment_sign_in_form (the new account's profile). */
class FragmentSignInFormBinding private constructor(private val rootView: CoordinatorLayout) : ViewBinding {
    /** The avatar part of the form. */
    class AvatarLayout(root: View) {
        /**
         * findViewById searches the whole tree under the root it is given, here the form's root,
         * so these ids are found wherever they sit in the form.
         */
        val avatarContainer: FrameLayout = root.findViewById(R.id.avatar_container)!!
        val avatarImageView: ImageView = root.findViewById(R.id.avatar_image_view)!!
        val avatarAddButton: ImageView = root.findViewById(R.id.avatar_add_button)!!
    }

    /**
     * This is the same object as rootView, published under a public name because rootView itself
     * is private.
     */
    val rootCoordinatorLayout: CoordinatorLayout = rootView
    val contentLayout: ConstraintLayout = rootView.findViewById(R.id.content_layout)!!
    val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)!!
    /**
     * It is built after contentLayout and toolbar, in declaration order, and its lookups fail the
     * same way as the others.
     */
    val avatarLayout = AvatarLayout(rootView)
    val nicknameEditText: WaveEditTextView = rootView.findViewById(R.id.nickname_edit_text)!!
    val recommendNamesContainer: FrameLayout = rootView.findViewById(R.id.recommend_names_container)!!
    val recommendNamesRecyclerView: RecyclerView = rootView.findViewById(R.id.recommend_names_recycler_view)!!
    val refreshRecommendTextView: TextView = rootView.findViewById(R.id.refresh_recommend_text_view)!!
    val refreshProgressBar: ProgressBar = rootView.findViewById(R.id.refresh_progress_bar)!!
    val firstGenderButton: WaveButton = rootView.findViewById(R.id.first_gender_button)!!
    val secondGenderButton: WaveButton = rootView.findViewById(R.id.second_gender_button)!!
    /**
     * A ConstraintLayout Group applies visibility changes to all the views it references, so
     * birthGroup shows or hides them together.
     */
    val birthGroup: Group = rootView.findViewById(R.id.birth_group)!!
    val birthTextView: TextView = rootView.findViewById(R.id.birth_text_view)!!
    val doneButton: WaveButton = rootView.findViewById(R.id.done_button)!!

    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * The cast to CoordinatorLayout is applied to the result of also, which is the inflated
         * root. A layout with another root type throws ClassCastException.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSignInFormBinding =
            FragmentSignInFormBinding(inflater.inflate(R.layout.fragment_sign_in_form, parent, false).also { if (attachToParent) parent!!.addView(it) } as CoordinatorLayout)
    }
}
