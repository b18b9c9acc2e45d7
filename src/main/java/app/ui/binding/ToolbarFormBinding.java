/*
 * Binds the toolbar_form layout, whose FrameLayout root holds a Toolbar, two WaveButtons, an image
 * and several text views. The one-argument inflate delegates to the three-argument form, which
 * builds the tree and calls bind. bind resolves ten children in a fixed order and fails at the
 * first missing one with a NullPointerException naming it. getRoot is the only way to reach the
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class ToolbarFormBinding implements ViewBinding {
    /**
     * detailText and subtitleText are WaveTextView, so a plain TextView under their ids fails the
     * cast in bind. The other text fields accept any TextView.
     */
    @NonNull
    public final WaveTextView detailText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final WaveButton actionButton;

    @NonNull
    public final WaveButton secondButton;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final WaveTextView subtitleText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView titleText;

    @NonNull
    private final FrameLayout rootLayout;

    /**
     * This is the appcompat Toolbar, looked up under the id formToolbar rather than toolbar.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * The parameters follow the lookup order in bind. Several of them share the type TextView or
     * WaveButton, so swapped arguments still compile but bind the wrong views.
     */
    private ToolbarFormBinding(@NonNull FrameLayout rootLayout, @NonNull TextView titleText,
            @NonNull WaveTextView subtitleText, @NonNull TextView descriptionText,
            @NonNull WaveButton actionButton, @NonNull ImageView iconImage,
            @NonNull WaveTextView detailText, @NonNull TextView labelText, @NonNull Toolbar toolbar,
            @NonNull TextView footerText, @NonNull WaveButton secondButton) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.actionButton = actionButton;
        this.iconImage = iconImage;
        this.detailText = detailText;
        this.labelText = labelText;
        this.toolbar = toolbar;
        this.footerText = footerText;
        this.secondButton = secondButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ToolbarFormBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false skips addView, so this form needs no parent. Inflation then has
        // no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the root to the parent by hand only when asked. A true flag
        // with a null parent throws at addView.
        View root = inflater.inflate(R.layout.toolbar_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarFormBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.titleText;
            // The generic result of findChildViewById is cast to the declared local type, so a
            // view of a different class under this id throws ClassCastException instead of
            // breaking out.
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            WaveTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.descriptionText;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.actionButton;
            WaveButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.detailText;
            WaveTextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.labelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.formToolbar;
            // Only a Toolbar or one of its subclasses can be bound here.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.footerText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.secondButton;
            WaveButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after all ten children are found, so a wrong
            // root type surfaces as ClassCastException, not the missing-view message.
            return new ToolbarFormBinding((FrameLayout) rootView, titleText, subtitleText,
                    descriptionText, actionButton, iconImage, detailText, labelText, toolbar,
                    footerText, secondButton);
        }
        // For example, if titleText through labelText exist but formToolbar is missing, the
        // message names formToolbar, and footerText and secondButton are not checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
