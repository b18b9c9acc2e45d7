/*
 * Binds seven views of a layout rooted at a ConstraintLayout, including a second ConstraintLayout
 * that is found by id and is distinct from the root. inflate builds the tree and passes it to
 * bind. bind resolves each child id in a fixed order and either constructs the binding or throws,
 * naming the first id it could not find. The fields are final and assigned once, so callers always
 * read views from the one tree that was passed to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * <p>This binding has no variable declarations.</p>
 */
public final class ChatHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout containerLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView footerView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView timeView;

    @NonNull
    public final TextView titleView;

    /**
     * Parameters arrive in a different order from the field declarations, and bind passes the
     * views by position. Reordering the parameters therefore needs the same change at the call in
     * bind, or views of the same type, such as the TextViews, would silently land in the wrong
     * fields.
     */
    private ChatHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout containerLayout, @NonNull ConstraintLayout contentLayout,
            @NonNull TextView titleView, @NonNull TextView subtitleView,
            @NonNull TextView timeView, @NonNull ImageView imageView,
            @NonNull TextView footerView) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.timeView = timeView;
        this.imageView = imageView;
        this.footerView = footerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here, so parent only supplies layout parameters. When attachToParent is
        // true the root is added by hand, which needs a non-null parent.
        View root = inflater.inflate(2131558523, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatHeaderBinding bind(@NonNull View rootView) {
        // The id of each lookup is kept so a missing view can be named in the exception.
        int id;
        // The lookups run top to bottom, so when several views are missing only the first one
        // checked is reported. For example, if both containerLayout and footerView are absent, the
        // message names the containerLayout id.
        missingId: {
            id = 2131361914;
            FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = 2131362285;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131362345;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131362565;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = 2131362668;
            TextView timeView = ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break missingId;
            }

            id = 2131363544;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131363625;
            TextView footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a root that is not a ConstraintLayout
            // throws ClassCastException here, once all seven lookups have succeeded.
            return new ChatHeaderBinding((ConstraintLayout) rootView, containerLayout, contentLayout,
                    titleView, subtitleView, timeView, imageView, footerView);
        }
        // getResourceName turns the id kept from the failed lookup into its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
