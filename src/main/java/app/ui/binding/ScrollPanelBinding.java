/*
 * Binds the scroll_panel layout, whose root is a FrameLayout. inflate builds the tree and passes
 * the root to bind. bind finds a WaveButton, a LinearLayout, a ScrollView and a TextView by id in
 * that order and fails with a NullPointerException naming the first one missing. Unlike the
 * ConstraintLayout-rooted bindings, no public field refers to the root; it is reached only through
 * getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveButton;

public final class ScrollPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final WaveButton actionButton;

    /**
     * Private, and returned typed as FrameLayout by getRoot.
     */
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView messageText;

    private ScrollPanelBinding(@NonNull FrameLayout rootLayout, @NonNull WaveButton actionButton,
            @NonNull LinearLayout contentLayout, @NonNull ScrollView scrollView,
            @NonNull TextView messageText) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ScrollPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; it is needed non-null only when
        // attachToParent is true, because addView is then called on it.
        View root = inflater.inflate(R.layout.scroll_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollPanelBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.action_button;
            WaveButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // contentLayout is the child found under scroll_content_layout, not the root. A view
            // of another class under this id throws ClassCastException at the assignment.
            id = R.id.scroll_content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.messageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException here, after all four
            // children have been found.
            return new ScrollPanelBinding((FrameLayout) rootView, actionButton, contentLayout,
                    scrollView, messageText);
        }
        // For example, with action_button present but scroll_content_layout absent, id still holds
        // scroll_content_layout, and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
