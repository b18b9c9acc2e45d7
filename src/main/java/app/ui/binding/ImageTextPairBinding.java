/*
 * Wraps the image_text_pair layout, whose FrameLayout root contains an image, a title, a subtitle
 * and an inner ConstraintLayout. bind checks the children in that order and throws
 * NullPointerException naming the first missing id. inflate builds the layout and delegates to
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class ImageTextPairBinding implements ViewBinding {
    /**
     * The same object as the root frame, because bind passes the root view for both this field and
     * rootFrame.
     */
    @NonNull
    public final FrameLayout containerLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final WaveTextView subtitleText;
    @NonNull
    public final WaveTextView titleText;
    @NonNull
    private final FrameLayout rootFrame;

    /**
     * The parameters follow the lookup order in bind, with the root view repeated as
     * containerLayout at the end.
     */
    private ImageTextPairBinding(@NonNull final FrameLayout rootView, @NonNull final ImageView imageView, @NonNull final WaveTextView titleText, @NonNull final WaveTextView subtitleText, @NonNull final ConstraintLayout contentLayout, @NonNull final FrameLayout containerLayout) {
        this.rootFrame = rootView;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.containerLayout = containerLayout;
    }

    @NonNull
    public static ImageTextPairBinding bind(@NonNull final View view) {
        // id follows the lookup in progress, so the exception names the view that failed. For
        // example, with image and title present but no subtitle, the message carries
        // subtitle_text's resource name.
        int id = R.id.image;
        final ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.title_text;
            final WaveTextView titleText = (WaveTextView) ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                id = R.id.subtitle_text;
                final WaveTextView subtitleText = (WaveTextView) ViewBindings.findChildViewById(view, id);
                if (subtitleText != null) {
                    id = R.id.content_layout;
                    final ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (contentLayout != null) {
                        // The root is cast to FrameLayout twice, for containerLayout and for the
                        // root argument. A root of another type throws ClassCastException.
                        final FrameLayout containerLayout = (FrameLayout) view;
                        return new ImageTextPairBinding((FrameLayout) view, imageView, titleText, subtitleText, contentLayout, containerLayout);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ImageTextPairBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        // Inflates against viewGroup for layout parameters only. Attaching happens explicitly when
        // b is true, which then requires a non-null viewGroup.
        final View inflate = layoutInflater.inflate(R.layout.image_text_pair, viewGroup, false);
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
