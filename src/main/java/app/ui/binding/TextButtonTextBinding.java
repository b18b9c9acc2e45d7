/*
 * Wraps the text_button_text layout, whose ConstraintLayout root holds a title, a custom button
 * and a second TextView. bind finds the three children in order and throws NullPointerException
 * naming the first absent id. inflate builds the layout and hands it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveButton;

public final class TextButtonTextBinding implements ViewBinding {
    @NonNull
    public final WaveButton actionButton;
    @NonNull
    public final TextView footerText;
    /**
     * Found under the id buttonLabel.
     */
    @NonNull
    public final TextView titleText;
    @NonNull
    private final ConstraintLayout rootLayout;

    private TextButtonTextBinding(@NonNull final ConstraintLayout rootView, @NonNull final TextView titleText, @NonNull final WaveButton actionButton, @NonNull final TextView footerText) {
        this.rootLayout = rootView;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.footerText = footerText;
    }

    @NonNull
    public static TextButtonTextBinding bind(@NonNull final View view) {
        // The title comes from buttonLabel, the button from button_action and the footer from
        // text_message. Because id is updated before each lookup, a missing footer is reported as
        // text_message.
        int id = R.id.buttonLabel;
        final TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = R.id.button_action;
            final WaveButton actionButton = (WaveButton) ViewBindings.findChildViewById(view, id);
            if (actionButton != null) {
                id = R.id.text_message;
                final TextView footerText = (TextView) ViewBindings.findChildViewById(view, id);
                if (footerText != null) {
                    // The root view must be a ConstraintLayout, or this cast throws
                    // ClassCastException.
                    return new TextButtonTextBinding((ConstraintLayout) view, titleText, actionButton, footerText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static TextButtonTextBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        // The view is attached to viewGroup only when b is true, which needs a non-null viewGroup.
        final View inflate = layoutInflater.inflate(R.layout.text_button_text, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
