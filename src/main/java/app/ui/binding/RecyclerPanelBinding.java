/*
 * Binds a header label and a RecyclerView inside a FrameLayout root, and exposes the root a second
 * time as containerLayout. inflate builds the tree, optionally attaches it, and hands it to bind.
 * bind resolves the two child ids in order and throws a NullPointerException naming the first id
 * it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveTextView;

/**
 * <p>This binding has no variable declarations.</p>
 */
public final class RecyclerPanelBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final WaveTextView headerView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FrameLayout containerLayout;

    private RecyclerPanelBinding(@NonNull FrameLayout rootView, @NonNull WaveTextView headerView,
            @NonNull RecyclerView recyclerView, @NonNull FrameLayout containerLayout) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.recyclerView = recyclerView;
        this.containerLayout = containerLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; a given parent only supplies layout parameters.
        // attachToParent set to true adds the root by hand and needs a non-null parent.
        View root = inflater.inflate(2131558593, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerPanelBinding bind(@NonNull View rootView) {
        // The id of each lookup is kept so a missing view can be named in the exception.
        int id;
        // If headerView is missing, the RecyclerView lookup never runs and only the header's id
        // appears in the exception.
        missingId: {
            id = 2131362087;
            WaveTextView headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = 2131363103;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // containerLayout is the root itself, because findChildViewById looks only below the
            // root. As a result getRoot() and containerLayout return the same object. A root that
            // is not a FrameLayout throws ClassCastException here, once both lookups have
            // succeeded.
            FrameLayout containerLayout = (FrameLayout) rootView;

            return new RecyclerPanelBinding((FrameLayout) rootView, headerView, recyclerView,
                    containerLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
