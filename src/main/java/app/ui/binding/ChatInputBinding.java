/*
 * Binds a layout whose ConstraintLayout root holds a message list, an input field, two image
 * buttons, several labels and two included sub-layouts, each wrapped in its own binding. bind
 * resolves child ids in a fixed order. For each included view it finds the container by id and
 * then delegates to UserCardBinding.bind or FooterBinding.bind, so a view missing inside an
 * included layout is reported by that nested bind. The root also serves as bottomLayout, so two
 * fields refer to the same object. A one-argument inflate gives a null parent and no attachment.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.privolor.waveradio.maintab.setting.SmartTextInputLayout;
import com.privolor.waveradio.util.customview.WaveTextView;

/**
 * <p>This binding has no variable declarations.</p>
 */
public final class ChatInputBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final ImageView closeButton;

    /**
     * Wraps the included header view; its own views are resolved below that included view, not
     * from this binding's root.
     */
    @NonNull
    public final UserCardBinding headerBinding;

    @NonNull
    public final ConstraintLayout listLayout;

    @NonNull
    public final RecyclerView messageList;

    @NonNull
    public final TextInputEditText inputField;

    @NonNull
    public final SmartTextInputLayout inputLayout;

    @NonNull
    public final ImageView sendButton;

    @NonNull
    public final WaveTextView subtitleView;

    @NonNull
    public final WaveTextView hintView;

    @NonNull
    public final WaveTextView titleView;

    @NonNull
    public final FooterBinding footerBinding;

    /**
     * Parameter order differs from the field declarations and from the order bind looks views up.
     * Several parameters share a type (ImageView, WaveTextView, ConstraintLayout), so a positional
     * mix-up at the call in bind would compile and silently swap views.
     */
    private ChatInputBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView closeButton, @NonNull ImageView sendButton,
            @NonNull UserCardBinding headerBinding, @NonNull TextInputEditText inputField,
            @NonNull SmartTextInputLayout inputLayout, @NonNull WaveTextView subtitleView,
            @NonNull WaveTextView hintView, @NonNull ConstraintLayout listLayout,
            @NonNull RecyclerView messageList, @NonNull WaveTextView titleView,
            @NonNull ConstraintLayout bottomLayout, @NonNull FooterBinding footerBinding) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.sendButton = sendButton;
        this.headerBinding = headerBinding;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.subtitleView = subtitleView;
        this.hintView = hintView;
        this.listLayout = listLayout;
        this.messageList = messageList;
        this.titleView = titleView;
        this.bottomLayout = bottomLayout;
        this.footerBinding = footerBinding;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatInputBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to derive layout parameters from, and
        // the root is left unattached for the caller to add.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; the root is added by hand only when
        // attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(2131558438, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatInputBinding bind(@NonNull View rootView) {
        // The id of each lookup is kept so a missing view can be named in the exception.
        int id;
        missingId: {
            id = 2131361882;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = 2131361883;
            ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            id = 2131361956;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            // This runs right after the header container is found and before the later lookups. A
            // view missing inside the header therefore throws from UserCardBinding.bind, even if
            // views later in this layout are also missing.
            UserCardBinding headerBinding = UserCardBinding.bind(headerView);

            id = 2131362645;
            TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = 2131362647;
            SmartTextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = 2131362648;
            WaveTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = 2131362650;
            WaveTextView hintView = ViewBindings.findChildViewById(rootView, id);
            if (hintView == null) {
                break missingId;
            }

            id = 2131362758;
            ConstraintLayout listLayout = ViewBindings.findChildViewById(rootView, id);
            if (listLayout == null) {
                break missingId;
            }

            id = 2131362759;
            RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
            if (messageList == null) {
                break missingId;
            }

            id = 2131363028;
            WaveTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // bottomLayout is the root itself, not a looked-up child, because findChildViewById
            // searches only the root's children. The cast throws ClassCastException here if the
            // root is not a ConstraintLayout, before the footer lookup runs.
            ConstraintLayout bottomLayout = (ConstraintLayout) rootView;

            id = 2131363642;
            View footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }
            // The footer is handled the same way as the header: the included view found above is
            // passed on, and FooterBinding.bind resolves its own children or throws.
            FooterBinding footerBinding = FooterBinding.bind(footerView);

            // bottomLayout fills both the root slot and the bottomLayout slot, so getRoot() and
            // the bottomLayout field return the same view.
            return new ChatInputBinding(bottomLayout, closeButton, sendButton, headerBinding,
                    inputField, inputLayout, subtitleView, hintView, listLayout, messageList,
                    titleView, bottomLayout, footerBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
