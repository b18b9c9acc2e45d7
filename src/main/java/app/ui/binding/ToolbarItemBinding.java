/*
 * Binds a toolbar item layout that has a ConstraintLayout root and eight required children: six
 * images, a label and a divider view. inflate builds the tree with the parent only as a
 * layout-params source and adds it to the parent when asked. It then defers to bind, which looks
 * up each child in a fixed order and fails on the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final ImageView checkImage;

    /**
     * Held as a plain View, so no particular view class is expected here.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final ImageView closeImage;

    private ToolbarItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
            @NonNull ImageView thumbnailImage, @NonNull TextView labelText,
            @NonNull ImageView checkImage, @NonNull View dividerView, @NonNull ImageView leftImage,
            @NonNull ImageView rightImage, @NonNull ImageView closeImage) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.thumbnailImage = thumbnailImage;
        this.labelText = labelText;
        this.checkImage = checkImage;
        this.dividerView = dividerView;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.closeImage = closeImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view while still letting a non-null
        // parent provide layout params.
        View root = inflater.inflate(2131558951, parent, false);
        if (attachToParent) {
            // This is reached only with attachToParent true; a null parent then throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Labelled block: a null from any lookup jumps past the return to the error path, so a
        // binding is built only when all eight views exist.
        missingId: {
            id = 2131362040;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131362042;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = 2131362251;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = 2131362635;
            ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
            if (checkImage == null) {
                break missingId;
            }

            id = 2131363185;
            // Because the target type is View, this lookup fails only if the id is absent, not on
            // a class mismatch.
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = 2131363278;
            ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break missingId;
            }

            id = 2131363280;
            ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            id = 2131363806;
            ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a root of another type throws a
            // ClassCastException instead of binding.
            return new ToolbarItemBinding((ConstraintLayout) rootView, iconImage, thumbnailImage,
                    labelText, checkImage, dividerView, leftImage, rightImage, closeImage);
        }
        // If the first four lookups succeed and dividerView is absent, id holds the divider id and
        // the message names that resource rather than a later one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
