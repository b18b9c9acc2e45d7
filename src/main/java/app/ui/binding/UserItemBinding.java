/*
 * Binds a user list item layout whose ConstraintLayout root holds an icon, a container and four
 * text views. inflate creates the tree without attaching it, adds it to the parent only when
 * attachToParent is true, and passes it to bind. bind finds each child by id in a fixed order and
 * throws a NullPointerException naming the first resource it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    /**
     * A LinearLayout, so its children are laid out in a single row or column.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView countText;

    private UserItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
            @NonNull LinearLayout container, @NonNull TextView nameText,
            @NonNull TextView timeText, @NonNull TextView messageText,
            @NonNull TextView countText) {
        this.rootView = rootView;
        this.icon = icon;
        this.container = container;
        this.nameText = nameText;
        this.timeText = timeText;
        this.messageText = messageText;
        this.countText = countText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, which may be null, is used only for layout params at this point; attachment
        // happens separately below so it is done at most once.
        View root = inflater.inflate(2131558519, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Every null lookup breaks out of this block, so reaching the return proves all six
        // children were found.
        missingId: {
            id = 2131362174;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = 2131362226;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // Lookups keep this fixed order, and the error message always names the earliest
            // missing id.
            id = 2131363691;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = 2131363693;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = 2131363695;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = 2131363743;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            // The unchecked cast means a root that is not a ConstraintLayout throws a
            // ClassCastException.
            return new UserItemBinding((ConstraintLayout) rootView, icon, container, nameText,
                    timeText, messageText, countText);
        }
        // For example, if icon, container and nameText are found but timeText is not, id still
        // holds the time text id, and getResourceName turns it into the name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
