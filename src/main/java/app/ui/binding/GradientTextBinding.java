/*
 * Binds a layout with a ConstraintLayout root that holds five icons and three text views, two of
 * them GradientStrokeTextView. inflate builds the view tree and delegates to bind. bind resolves
 * all eight children by id and returns the binding only when each one is present; otherwise it
 * throws a NullPointerException naming the first id it could not find. The binding keeps only
 * these references, and getRoot returns the cast root.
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

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.GradientStrokeTextView;

public final class GradientTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView centerIcon;

    /**
     * Resolved from gradientFooterText, just as titleText is resolved from gradientTitleText; the
     * field names drop the prefix.
     */
    @NonNull
    public final GradientStrokeTextView footerText;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final ImageView startIcon;

    @NonNull
    public final ImageView endIcon;

    @NonNull
    public final GradientStrokeTextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Five ImageView parameters and two GradientStrokeTextView parameters sit side by side.
     * Reordering the arguments in bind would compile but connect icons or texts to the wrong
     * fields.
     */
    private GradientTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView centerIcon,
                                @NonNull GradientStrokeTextView footerText,
                                @NonNull ImageView leftIcon, @NonNull ImageView rightIcon,
                                @NonNull ImageView startIcon, @NonNull ImageView endIcon,
                                @NonNull GradientStrokeTextView titleText,
                                @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.centerIcon = centerIcon;
        this.footerText = footerText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GradientTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching. When attachToParent is true, parent must be non-null for the
        // addView call.
        View root = inflater.inflate(2131558944, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GradientTextBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view so the error can name the missing one
        int id;
        missingId: {
            // The lookup order differs from the constructor order and only affects which id is
            // named when more than one is missing. For example, with centerIcon and endIcon both
            // absent, centerIcon is reported.
            id = R.id.centerIcon;
            ImageView centerIcon = ViewBindings.findChildViewById(rootView, id);
            if (centerIcon == null) {
                break missingId;
            }

            id = R.id.leftIcon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.rightIcon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.gradientFooterText;
            GradientStrokeTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.startIcon;
            ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
            if (startIcon == null) {
                break missingId;
            }

            id = R.id.endIcon;
            ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
            if (endIcon == null) {
                break missingId;
            }

            id = R.id.gradientTitleText;
            GradientStrokeTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast runs after every lookup, so a root that is not a ConstraintLayout fails
            // with ClassCastException only once all eight children were found.
            return new GradientTextBinding((ConstraintLayout) rootView, centerIcon, footerText,
                    leftIcon, rightIcon, startIcon, endIcon, titleText, subtitleText);
        }
        // getResourceName turns the stored id into its package:type/name form, so the message
        // names the view rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
