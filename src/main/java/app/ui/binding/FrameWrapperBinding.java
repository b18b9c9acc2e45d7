/*
 * Wraps the frame_wrapper layout, whose root FrameLayout also serves as the content frame. bind
 * therefore does no child lookups and only casts the root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privolor.waveradio.R;

public final class FrameWrapperBinding implements ViewBinding {
    /**
     * Refers to the same FrameLayout as rootFrame, because bind passes the root view for both.
     */
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    private final FrameLayout rootFrame;

    private FrameWrapperBinding(@NonNull final FrameLayout rootView, @NonNull final FrameLayout contentFrame) {
        this.rootFrame = rootView;
        this.contentFrame = contentFrame;
    }

    @NonNull
    public static FrameWrapperBinding bind(@NonNull final View view) {
        // The only check is for a null view, reported as rootView. A root that is not a
        // FrameLayout fails the cast below instead.
        if (view != null) {
            final FrameLayout frameLayout = (FrameLayout) view;
            return new FrameWrapperBinding(frameLayout, frameLayout);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static FrameWrapperBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // Inflates with no parent and without attaching the result.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FrameWrapperBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        // When b is true, viewGroup has to be non-null, because addView is called on it.
        final View inflate = layoutInflater.inflate(R.layout.frame_wrapper, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootFrame;
    }
}
