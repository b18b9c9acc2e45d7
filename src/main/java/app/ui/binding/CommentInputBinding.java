/*
 * Binds the comment input views, which are inflated straight into a caller's container rather than
 * under a root of their own. inflate adds the layout's children to the given parent and then binds
 * against that parent, so the parent itself becomes the binding's root. bind looks up thirteen
 * required views in a fixed order, among them layout helpers such as barriers, a guideline and a
 * group. It throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class CommentInputBinding implements ViewBinding {
    /**
     * Typed as a plain View because the root is whatever container the views were inflated into,
     * not a layout belonging to this binding.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final WaveTextView hintText;

    @NonNull
    public final EditText input;

    @NonNull
    public final ImageButton micButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageButton sendButton;

    @NonNull
    public final Barrier topBarrier;

    @NonNull
    public final Barrier bottomBarrier;

    @NonNull
    public final Group contentGroup;

    @NonNull
    public final Guideline guideline;

    private CommentInputBinding(@NonNull View rootView, @NonNull ImageButton backButton,
            @NonNull ImageButton closeButton, @NonNull ImageView avatarImage,
            @NonNull ImageView logoImage, @NonNull WaveTextView hintText, @NonNull EditText input,
            @NonNull ImageButton micButton, @NonNull ProgressBar progressBar,
            @NonNull ImageButton sendButton, @NonNull Barrier topBarrier,
            @NonNull Barrier bottomBarrier, @NonNull Group contentGroup,
            @NonNull Guideline guideline) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.avatarImage = avatarImage;
        this.logoImage = logoImage;
        this.hintText = hintText;
        this.input = input;
        this.micButton = micButton;
        this.progressBar = progressBar;
        this.sendButton = sendButton;
        this.topBarrier = topBarrier;
        this.bottomBarrier = bottomBarrier;
        this.contentGroup = contentGroup;
        this.guideline = guideline;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentInputBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The NonNull annotation is not checked at run time, so a null parent is rejected here
        // with an exception naming the parameter; the layout's views would have no container to go
        // into.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Given a non-null parent and no attach flag, inflate attaches the inflated contents to
        // parent and returns the parent, so the return value is not needed.
        inflater.inflate(R.layout.comment_input, parent);
        // Binding against the parent works because the layout's children now sit inside it; if
        // parent already holds views with the same ids, a lookup returns whichever match the
        // search reaches first.
        return bind(parent);
    }

    /**
     * Accepts any view under which the required ids can be found; when called from inflate above,
     * that view is the parent container.
     */
    @NonNull
    public static CommentInputBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each step stores the id before the lookup, so when a lookup returns null the break
        // leaves id holding exactly the missing view's id. For example, if the input field is
        // absent, both barriers are found first, and id is R.id.input when the block is left.
        missingId: {
            id = R.id.top_barrier;
            Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
            if (topBarrier == null) {
                break missingId;
            }

            id = R.id.bottom_barrier;
            Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
            if (bottomBarrier == null) {
                break missingId;
            }

            id = R.id.input;
            EditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.hintText;
            WaveTextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.content_group;
            Group contentGroup = ViewBindings.findChildViewById(rootView, id);
            if (contentGroup == null) {
                break missingId;
            }

            id = R.id.backButton;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.avatarImage;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.logoImage;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.micButton;
            ImageButton micButton = ViewBindings.findChildViewById(rootView, id);
            if (micButton == null) {
                break missingId;
            }

            id = R.id.sendButton;
            ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded, so every field of the binding is
            // non-null.
            return new CommentInputBinding(rootView, backButton, closeButton, avatarImage,
                    logoImage, hintText, input, micButton, progressBar, sendButton, topBarrier,
                    bottomBarrier, contentGroup, guideline);
        }
        // getResourceName converts the numeric id into its full package, type and entry name, so
        // the error points at the layout element to check.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
