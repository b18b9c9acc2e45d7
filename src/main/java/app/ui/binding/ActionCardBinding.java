/*
 * Holds typed references to five views of one inflated layout whose root is a ConstraintLayout.
 * inflate builds the view tree and hands its root to bind. bind looks up each child by resource id
 * in a fixed order and builds the binding only when every lookup succeeds; the first id that is
 * absent aborts with a NullPointerException naming it. The fields are final and set once, so a
 * binding always refers to the views of the one tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;

/**
 * <p>This binding has no variable declarations.</p>
 */
public final class ActionCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final WaveTextView titleView;

    @NonNull
    public final WaveButton actionButton;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final WaveTextView messageView;

    /**
     * Only bind calls this, and only after every lookup has returned a non-null view, which is
     * what lets the NonNull field annotations hold.
     */
    private ActionCardBinding(@NonNull ConstraintLayout rootView, @NonNull WaveTextView titleView,
            @NonNull WaveButton actionButton, @NonNull ImageView iconView,
            @NonNull WaveTextView messageView, @NonNull Guideline guideline) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.messageView = messageView;
        this.guideline = guideline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so a given parent only supplies layout
        // parameters; attaching is done by hand below, and attachToParent set to true with a null
        // parent fails at addView.
        View root = inflater.inflate(2131558524, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionCardBinding bind(@NonNull View rootView) {
        // The id of each lookup is kept so a missing view can be named in the exception.
        int id;
        // A lookup that returns null breaks out of this labeled block. That skips the constructor
        // call and falls through to the exception below, with id still holding the failed lookup's
        // value.
        missingId: {
            id = 2131362235;
            WaveTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131362527;
            WaveButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131363544;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = 2131363630;
            WaveTextView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            id = 2131363658;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a ConstraintLayout; any other root type
            // fails here with a ClassCastException rather than the missing-view exception.
            return new ActionCardBinding((ConstraintLayout) rootView, titleView, actionButton,
                    iconView, messageView, guideline);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
