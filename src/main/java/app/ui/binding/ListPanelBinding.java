/*
 * Gives typed access to the children of the list_panel layout. inflate builds the view tree and
 * passes its root to bind. bind looks up each required child in a fixed order, wraps the view
 * found under included_binding in an ActionRowBinding, and stores the root both as the value of
 * getRoot and as footerLayout. The first required child that is not found stops bind with a
 * NullPointerException that names its id, so no partly filled binding is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class ListPanelBinding implements ViewBinding {
    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final ActionRowBinding includedBinding;

    /**
     * Private and reached through getRoot; it is the same object as footerLayout, since both come
     * from the one root view.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final WaveTextView waveText;

    @NonNull
    public final ConstraintLayout footerLayout;

    private ListPanelBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView leftImage,
            @NonNull ImageView rightImage, @NonNull RecyclerView recyclerView,
            @NonNull ConstraintLayout contentLayout, @NonNull WaveTextView waveText,
            @NonNull ConstraintLayout footerLayout, @NonNull ActionRowBinding includedBinding) {
        this.rootLayout = rootLayout;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.waveText = waveText;
        this.footerLayout = footerLayout;
        this.includedBinding = includedBinding;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ListPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false, so the parent only supplies layout params, and
        // attaching is done by hand below. Passing true with a null parent fails at addView with a
        // NullPointerException.
        View root = inflater.inflate(R.layout.list_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListPanelBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.list_left_image;
            // findChildViewById returns a generic type that is cast to the local type, so a child
            // with this id but a different view class throws ClassCastException here rather than
            // breaking out.
            ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break missingId;
            }

            id = R.id.list_right_image;
            ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.waveText;
            WaveTextView waveText = ViewBindings.findChildViewById(rootView, id);
            if (waveText == null) {
                break missingId;
            }

            // findChildViewById searches only below the root, so the root is cast directly. A root
            // that is not a ConstraintLayout throws ClassCastException instead of the missing-view
            // error.
            ConstraintLayout footerLayout = (ConstraintLayout) rootView;

            id = R.id.included_binding;
            View includedBinding = ViewBindings.findChildViewById(rootView, id);
            if (includedBinding == null) {
                break missingId;
            }
            // The included layout gets its own binding, built from the view found under
            // included_binding rather than from the panel root.
            ActionRowBinding binding_ = ActionRowBinding.bind(includedBinding);

            return new ListPanelBinding((ConstraintLayout) rootView, leftImage, rightImage,
                    recyclerView, contentLayout, waveText, footerLayout, binding_);
        }
        // id still holds the last id assigned. For example, if list_left_image is found but
        // list_right_image is not, the message ends with the resource name of list_right_image.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
