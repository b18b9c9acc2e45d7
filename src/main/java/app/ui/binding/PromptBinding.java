/*
 * Binds a prompt layout whose root is a ConstraintLayout holding an image, a guideline, a button
 * and two text views. inflate creates the view tree, optionally attaches it, and hands it to bind.
 * bind looks up each child by id and throws with the resource name of the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveButton;

public final class PromptBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView avatar;

    /**
     * A guideline only gives other views a line to constrain against and draws nothing.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final WaveButton actionButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView bodyText;

    private PromptBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
            @NonNull Guideline guideline, @NonNull WaveButton actionButton,
            @NonNull TextView titleText, @NonNull TextView bodyText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.guideline = guideline;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.bodyText = bodyText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PromptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachment off still lets a non-null parent supply layout params, while
        // the attach is deferred so it happens once below.
        View root = inflater.inflate(2131558589, parent, false);
        if (attachToParent) {
            // When attachToParent is true, the parent must not be null or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PromptBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Lookups run in a fixed order. The first null breaks to the error path with id still set
        // to that view's id.
        missingId: {
            id = 2131362605;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = 2131362659;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = 2131363435;
            WaveButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131363533;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363630;
            TextView bodyText = ViewBindings.findChildViewById(rootView, id);
            if (bodyText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so binding a root of any other type throws a
            // ClassCastException.
            return new PromptBinding((ConstraintLayout) rootView, avatar, guideline, actionButton,
                    titleText, bodyText);
        }
        // getResourceName turns the failed id into its package:type/name form for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
