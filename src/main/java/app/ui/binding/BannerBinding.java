/*
 * Binds the banner layout's four child views to typed fields so callers can reach them without
 * repeated lookups. Both inflate overloads end in bind, and a caller may also pass an already
 * inflated root straight to bind. bind checks each required child in a fixed order and throws a
 * NullPointerException naming the first one that is absent. On success the binding holds the root
 * and the four children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;

public final class BannerBinding implements ViewBinding {
    /**
     * The inflated layout root, exposed through getRoot; bind casts the view it is given to this
     * type, so any other root type fails there.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final android.widget.FrameLayout container;

    @NonNull
    public final android.widget.TextView label;

    @NonNull
    public final ImageView image;

    private BannerBinding(@NonNull ConstraintLayout rootView, @NonNull android.widget.FrameLayout container,
            @NonNull ImageView image, @NonNull android.widget.TextView label, @NonNull View divider) {
        this.rootView = rootView;
        this.container = container;
        this.image = image;
        this.label = label;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BannerBinding inflate(@NonNull LayoutInflater inflater,
                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params that suit it; attaching is done
        // separately with addView below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.include_ad_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId:
        {
            id = R.id.container;
            android.widget.FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) break missingId;

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) break missingId;

            id = R.id.label;
            android.widget.TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) break missingId;

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) break missingId;

            return new BannerBinding((ConstraintLayout) rootView, container, image, label, divider);
        }
        // getResourceName turns the numeric id left by the break into its full resource name for
        // the message.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
