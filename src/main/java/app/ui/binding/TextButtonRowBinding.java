/*
 * Wraps the text_button_row layout, whose ConstraintLayout root holds a title TextView, a
 * subtitle, a custom button and a footer text view. bind looks the children up in that order and
 * throws NullPointerException naming the first missing one. inflate builds the layout and passes
 * it to bind.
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
import com.privolor.waveradio.util.customview.WaveTextView;

public final class TextButtonRowBinding implements ViewBinding {
    @NonNull
    public final WaveButton actionButton;
    @NonNull
    public final WaveTextView footerText;
    @NonNull
    public final WaveTextView subtitleText;
    /**
     * Found under the id buttonLabel.
     */
    @NonNull
    public final TextView titleView;
    @NonNull
    private final ConstraintLayout rootLayout;

    private TextButtonRowBinding(@NonNull final ConstraintLayout rootView, @NonNull final TextView titleView, @NonNull final WaveTextView subtitleText, @NonNull final WaveButton actionButton, @NonNull final WaveTextView footerText) {
        this.rootLayout = rootView;
        this.titleView = titleView;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.footerText = footerText;
    }

    @NonNull
    public static TextButtonRowBinding bind(@NonNull final View view) {
        // The fields come from ids with different names: the title from buttonLabel, the subtitle
        // from small_text, the button from button_leave and the footer from text_label. id tracks
        // the current lookup, so a missing button, for example, is reported as button_leave.
        int id = R.id.buttonLabel;
        final TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleView != null) {
            id = R.id.small_text;
            final WaveTextView subtitleText = (WaveTextView) ViewBindings.findChildViewById(view, id);
            if (subtitleText != null) {
                id = R.id.button_leave;
                final WaveButton actionButton = (WaveButton) ViewBindings.findChildViewById(view, id);
                if (actionButton != null) {
                    id = R.id.text_label;
                    final WaveTextView footerText = (WaveTextView) ViewBindings.findChildViewById(view, id);
                    if (footerText != null) {
                        // The root is cast to ConstraintLayout only after all four lookups
                        // succeed, and a different root type throws ClassCastException.
                        return new TextButtonRowBinding((ConstraintLayout) view, titleView, subtitleText, actionButton, footerText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static TextButtonRowBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        // When b is true, the inflated row is added to viewGroup, which must then be non-null.
        final View inflate = layoutInflater.inflate(R.layout.text_button_row, viewGroup, false);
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
