/*
 * Holds the views of a screen with a toolbar under a ConstraintLayout root: a Group, a content
 * FrameLayout, a custom button, a custom text view and the toolbar. inflate creates the layout,
 * with or without a parent, and passes the root to bind. bind resolves all five ids in order and
 * throws a NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class ScreenWithToolbarBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final Group sectionGroup;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final WaveButton actionButton;

    @NonNull
    public final WaveTextView messageText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Arguments are positional, and several local names in bind differ from the field names they
     * fill.
     */
    private ScreenWithToolbarBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull Group sectionGroup, @NonNull FrameLayout contentFrame,
            @NonNull WaveButton actionButton, @NonNull WaveTextView messageText,
            @NonNull Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.sectionGroup = sectionGroup;
        this.contentFrame = contentFrame;
        this.actionButton = actionButton;
        this.messageText = messageText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ScreenWithToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScreenWithToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, and attaching is done by addView instead. That call needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(2131558446, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScreenWithToolbarBinding bind(@NonNull View rootView) {
        int id;
        // When a lookup returns null, the code breaks out of the block with id still holding that
        // id. The code after the block names it in the exception.
        missingId: {
            id = 2131362392;
            Group group = ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            id = 2131362573;
            // The FrameLayout found here fills the contentFrame field.
            FrameLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = 2131363191;
            // The button found here fills the actionButton field.
            WaveButton retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            id = 2131363588;
            // The text view found here fills the messageText field.
            WaveTextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = 2131363641;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast only after every child resolves. A root of another type throws
            // ClassCastException.
            return new ScreenWithToolbarBinding((ConstraintLayout) rootView, group, mainLayout,
                    retryButton, textView, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
