/*
 * Wraps the scroll_content layout, whose ConstraintLayout root holds a banner image, a ScrollView,
 * a body TextView, a divider and a custom footer text view. bind finds the five children in that
 * fixed order and stores them. It throws NullPointerException naming the first id it cannot find.
 * inflate builds the layout and then delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class ScrollContentBinding implements ViewBinding {
    @NonNull
    public final TextView bodyText;
    /**
     * Kept as a plain View, because bind only checks that the divider exists and never casts it.
     */
    @NonNull
    public final View dividerView;
    @NonNull
    public final WaveTextView footerText;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    private final ConstraintLayout rootLayout;

    private ScrollContentBinding(@NonNull final ConstraintLayout rootView, @NonNull final ImageView imageView, @NonNull final ScrollView scrollView, @NonNull final TextView bodyText, @NonNull final View dividerView, @NonNull final WaveTextView footerText) {
        this.rootLayout = rootView;
        this.imageView = imageView;
        this.scrollView = scrollView;
        this.bodyText = bodyText;
        this.dividerView = dividerView;
        this.footerText = footerText;
    }

    @NonNull
    public static ScrollContentBinding bind(@NonNull final View view) {
        // id is overwritten before every lookup, so the message below names the child that was
        // missing. For example, if banner, scroll_view and body_text are found but divider is not,
        // the failure reports divider's resource name.
        int id = R.id.banner;
        final ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.scroll_view;
            final ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, id);
            if (scrollView != null) {
                id = R.id.body_text;
                final TextView bodyText = (TextView) ViewBindings.findChildViewById(view, id);
                if (bodyText != null) {
                    id = R.id.divider;
                    final View child = ViewBindings.findChildViewById(view, id);
                    if (child != null) {
                        id = R.id.footer;
                        final WaveTextView footerText = (WaveTextView) ViewBindings.findChildViewById(view, id);
                        if (footerText != null) {
                            // Reached only when all five children exist. The root is then cast to
                            // ConstraintLayout, and any other root type throws ClassCastException.
                            return new ScrollContentBinding((ConstraintLayout) view, imageView, scrollView, bodyText, child, footerText);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ScrollContentBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        // The parent only supplies layout parameters, and the view is added to it by hand when b
        // is true. In that case viewGroup must not be null.
        final View inflate = layoutInflater.inflate(R.layout.scroll_content, viewGroup, false);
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
