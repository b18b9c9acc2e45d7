/*
 * Binds an avatar, a name label and two icons inside a ConstraintLayout root, which is also
 * exposed as contentLayout. ChatInputBinding passes an included view straight to bind, bypassing
 * inflate. bind therefore works on any tree with a ConstraintLayout root and the expected child
 * ids. bind throws a NullPointerException naming the first id it cannot find.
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

import com.privolor.waveradio.util.customview.WaveTextView;

/**
 * <p>This binding has no variable declarations.</p>
 */
public final class UserCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final WaveTextView nameView;

    @NonNull
    public final ImageView badgeView;

    private UserCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarView,
            @NonNull WaveTextView nameView, @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView iconView, @NonNull ImageView badgeView) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.badgeView = badgeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the root is added by hand when attachToParent is true,
        // which needs a non-null parent.
        View root = inflater.inflate(2131558795, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserCardBinding bind(@NonNull View rootView) {
        // The id of each lookup is kept so a missing view can be named in the exception.
        int id;
        // The order matters for error reporting. A missing avatar is reported first. A
        // non-ConstraintLayout root is only detected after the avatar and name lookups succeed.
        missingId: {
            id = 2131361874;
            ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = 2131361875;
            WaveTextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            // contentLayout is the root itself, since findChildViewById searches only below the
            // root. The cast sits between lookups, so a root of another type throws
            // ClassCastException here even when iconView or badgeView is also missing.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = 2131361960;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = 2131363309;
            ImageView badgeView = ViewBindings.findChildViewById(rootView, id);
            if (badgeView == null) {
                break missingId;
            }

            // The same root object fills both the root slot and contentLayout, so getRoot() and
            // contentLayout return the same view.
            return new UserCardBinding((ConstraintLayout) rootView, avatarView, nameView,
                    contentLayout, iconView, badgeView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
