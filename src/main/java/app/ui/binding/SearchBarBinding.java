/*
 * Binds an EditText, an icon and a label inside a ConstraintLayout root. inflate creates the tree
 * with attachment off and optionally adds it to the parent. bind then looks up the three child ids
 * in order and either builds the binding or throws a NullPointerException naming the first id that
 * is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText inputField;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView labelView;

    private SearchBarBinding(@NonNull ConstraintLayout rootView, @NonNull EditText inputField,
            @NonNull ImageView iconView, @NonNull TextView labelView) {
        this.rootView = rootView;
        this.inputField = inputField;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only supplies layout parameters here; the root is added by hand when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(2131558954, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        // The id of each lookup is kept so a missing view can be named in the exception.
        int id;
        // Lookups stop at the first miss, so for example a missing inputField is reported even
        // when the icon and label are also absent.
        missingId: {
            id = 2131362380;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = 2131362381;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = 2131362872;
            TextView labelView = ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other type throws ClassCastException here,
            // once all three lookups have succeeded.
            return new SearchBarBinding((ConstraintLayout) rootView, inputField, iconView, labelView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
