/*
 * Binds a layout whose LinearLayout root holds a Toolbar, a back button, an input field, two
 * labels and a GridLayout. The one-argument inflate delegates with a null parent and no
 * attachment. The three-argument inflate inflates the layout and adds the root to the parent only
 * on request. bind then resolves six child ids in order and throws a NullPointerException naming
 * the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveTextView;

/**
 * <p>This binding has no variable declarations.</p>
 */
public final class ToolbarPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final GridLayout gridPanel;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final EditText inputField;

    @NonNull
    public final WaveTextView titleView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Parameters are in lookup order, not field declaration order. bind passes the views by
     * position, so any reordering here must be mirrored at the call in bind.
     */
    private ToolbarPanelBinding(@NonNull LinearLayout rootView, @NonNull EditText inputField,
            @NonNull WaveTextView titleView, @NonNull GridLayout gridPanel,
            @NonNull TextView subtitleView, @NonNull ImageButton backButton,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.inputField = inputField;
        this.titleView = titleView;
        this.gridPanel = gridPanel;
        this.subtitleView = subtitleView;
        this.backButton = backButton;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root unattached and without layout parameters from a container,
        // for callers that place it themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; the root is added by hand when attachToParent
        // is true, which then needs a non-null parent.
        View root = inflater.inflate(2131558437, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarPanelBinding bind(@NonNull View rootView) {
        // The id of each lookup is kept so a missing view can be named in the exception.
        int id;
        // Lookups run top to bottom and stop at the first miss, so a missing inputField is
        // reported even when the toolbar is also absent.
        missingId: {
            id = 2131362230;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = 2131362236;
            WaveTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131362636;
            GridLayout gridPanel = ViewBindings.findChildViewById(rootView, id);
            if (gridPanel == null) {
                break missingId;
            }

            id = 2131362871;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = 2131363365;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = 2131363641;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other type throws
            // ClassCastException here rather than the missing-view exception.
            return new ToolbarPanelBinding((LinearLayout) rootView, inputField, titleView,
                    gridPanel, subtitleView, backButton, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
