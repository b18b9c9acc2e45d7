/*
 * Wraps the frame_container layout. bind finds the FrameLayout content_frame under a
 * ConstraintLayout root and throws NullPointerException naming that id if it is missing. Both
 * inflate overloads build the layout and pass it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;

public final class FrameContainerBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout contentFrame;

    private FrameContainerBinding2(@NonNull final ConstraintLayout rootView, @NonNull final FrameLayout contentFrame) {
        this.rootLayout = rootView;
        this.contentFrame = contentFrame;
    }

    @NonNull
    public static FrameContainerBinding2 bind(@NonNull final View view) {
        // final is possible here because there is only one required child, so the id reported on
        // failure never changes.
        final int id = R.id.content_frame;
        final FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (contentFrame != null) {
            // A root that is not a ConstraintLayout fails this cast even when the frame is found.
            return new FrameContainerBinding2((ConstraintLayout) view, contentFrame);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FrameContainerBinding2 inflate(@NonNull final LayoutInflater layoutInflater) {
        // Shorthand for inflating with no parent and no attachment, so the root gets no layout
        // parameters from a container.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FrameContainerBinding2 inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        // When b is true, viewGroup must be non-null, because the view is added to it after
        // inflation.
        final View inflate = layoutInflater.inflate(R.layout.frame_container, viewGroup, false);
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
