/*
 * Gives typed access to the views of an input dialog layout whose root is a ConstraintLayout.
 * inflate builds the layout from its resource id, optionally adds it to a parent, and hands the
 * root to bind. bind looks up each child view by id and either returns a binding holding all of
 * them or throws with the first id it could not find. The constructor is private, so these two
 * static methods are the only ways to get an instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class InputDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final WaveButton confirmButton;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final WaveTextView titleText;
    @NonNull
    public final EditText inputField;
    @NonNull
    public final WaveButton cancelButton;
    @NonNull
    public final View divider;
    @NonNull
    public final WaveTextView messageText;

    private InputDialogBinding(@NonNull ConstraintLayout rootView, @NonNull WaveButton confirmButton,
            @NonNull FrameLayout contentFrame, @NonNull WaveTextView titleText,
            @NonNull EditText inputField, @NonNull WaveButton cancelButton, @NonNull View divider,
            @NonNull WaveTextView messageText) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.contentFrame = contentFrame;
        this.titleText = titleText;
        this.inputField = inputField;
        this.cancelButton = cancelButton;
        this.divider = divider;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InputDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false still lets the inflater use parent for layout parameters, but returns the
        // inflated view itself rather than the parent, which bind needs as its root; any attaching
        // happens afterwards through addView.
        View root = inflater.inflate(2131558563, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InputDialogBinding bind(@NonNull View rootView) {
        // The first child that is not found leaves the block with its id for the error message.
        int id;
        missingId: {
            // Each id is stored before its lookup, so a null result breaks out with id still on
            // that view: if the confirm button is found but 2131362176 is not, the error is built
            // from 2131362176.
            id = 2131361929;
            WaveButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = 2131362176;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = 2131362308;
            WaveTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363084;
            // findChildViewById is generic, so each result is cast to the declared type; a view
            // with the right id but another class throws ClassCastException here instead of
            // breaking out.
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = 2131363298;
            WaveButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = 2131363442;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131363630;
            WaveTextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded; the cast assumes the root view is a
            // ConstraintLayout and throws ClassCastException otherwise.
            return new InputDialogBinding((ConstraintLayout) rootView, confirmButton, contentFrame,
                    titleText, inputField, cancelButton, divider, messageText);
        }
        // Reached only through a break; the numeric id is turned into its resource name so the
        // message shows a readable name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
