/*
 * Holds typed references to a screen layout whose root is a FrameLayout. Its children are a
 * divider view, a background image, a content ConstraintLayout, a RecyclerView and two guidelines.
 * inflate creates the layout and hands its root to bind. bind requires all six child ids to
 * resolve before it casts the root and builds the binding. The first id that is not found stops
 * the lookup and is reported in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerScreenBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootFrame;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Guideline endGuideline;

    /**
     * Arguments are positional. The two Guidelines share a type, so swapping them still compiles
     * but exchanges the start and end fields.
     */
    private RecyclerScreenBinding(@NonNull FrameLayout rootFrame, @NonNull View divider,
            @NonNull ImageView backgroundImage, @NonNull Guideline startGuideline,
            @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView recyclerView,
            @NonNull Guideline endGuideline) {
        this.rootFrame = rootFrame;
        this.divider = divider;
        this.backgroundImage = backgroundImage;
        this.startGuideline = startGuideline;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.endGuideline = endGuideline;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootFrame;
    }

    @NonNull
    public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent only provides layout params. addView attaches the
        // root afterwards, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(2131558530, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerScreenBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out with id holding the id that failed. Later lookups are then
        // skipped, and the exception after the block names that id.
        missingId: {
            id = 2131361970;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131362371;
            ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
            if (imageBackground == null) {
                break missingId;
            }

            id = 2131362413;
            // The guideline found here fills the startGuideline field.
            Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
            if (leftGuideline == null) {
                break missingId;
            }

            id = 2131363330;
            // The layout found here becomes the contentLayout field.
            ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = 2131363360;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131363504;
            // The guideline found here fills the endGuideline field.
            Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
            if (rightGuideline == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after all the lookups succeed. A root of
            // another type throws ClassCastException here.
            return new RecyclerScreenBinding((FrameLayout) rootView, divider, imageBackground,
                    leftGuideline, mainLayout, recyclerView, rightGuideline);
        }
        // The full resource name of the failed id is added to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
