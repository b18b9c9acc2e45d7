/*
 * Binds four views of a layout that has no root of its own. inflate adds the layout's content
 * straight into the given parent, and bind then treats that parent as the root. getRoot therefore
 * returns the caller's container. The root is kept as a plain View, so bind performs no cast and
 * accepts any view type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * <p>This binding has no variable declarations.</p>
 */
public final class GuidelineItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView descriptionView;

    private GuidelineItemBinding(@NonNull View rootView, @NonNull Guideline guideline,
            @NonNull ImageView imageView, @NonNull TextView titleView,
            @NonNull TextView descriptionView) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.imageView = imageView;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static GuidelineItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The annotation does not stop a null at runtime. This check makes a null parent fail with
        // a NullPointerException whose message is "parent", before any inflation happens.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // This two-argument form always attaches the inflated content to parent. There is no
        // attach flag and no separate root, which is why the result of inflate is ignored.
        inflater.inflate(2131558955, parent);
        // Binding the parent means the lookups search all of the parent's children, which now
        // include the freshly inflated views alongside anything the parent already held.
        return bind(parent);
    }

    @NonNull
    public static GuidelineItemBinding bind(@NonNull View rootView) {
        // The id of each lookup is kept so a missing view can be named in the exception.
        int id;
        missingId: {
            id = 2131361971;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = 2131362796;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131363709;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131363736;
            TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionView == null) {
                break missingId;
            }

            // rootView is passed through unchanged, so unlike the bindings that cast their root,
            // no ClassCastException can arise here.
            return new GuidelineItemBinding(rootView, guideline, imageView, titleView, descriptionView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
