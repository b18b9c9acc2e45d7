/*
 * Wraps the button_recycler layout, whose ConstraintLayout root holds a custom button, a divider
 * and a RecyclerView. bind looks the children up in that order and stores them as final fields.
 * inflate builds the layout and then hands it to bind. If any child is absent, bind stops at that
 * lookup and throws NullPointerException carrying that child's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveButton;

public final class ButtonRecyclerBinding implements ViewBinding {
    @NonNull
    public final WaveButton actionButton;
    @NonNull
    public final View dividerView;
    /**
     * Holds the root object itself, because bind passes the root view for both this field and the
     * root.
     */
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    private final ConstraintLayout rootLayout;

    private ButtonRecyclerBinding(@NonNull final ConstraintLayout rootView, @NonNull final WaveButton actionButton, @NonNull final View dividerView, @NonNull final ConstraintLayout headerLayout, @NonNull final RecyclerView recyclerView) {
        this.rootLayout = rootView;
        this.actionButton = actionButton;
        this.dividerView = dividerView;
        this.headerLayout = headerLayout;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ButtonRecyclerBinding bind(@NonNull final View view) {
        // id is reassigned before each lookup, so when a lookup returns null the message below
        // names that exact view. For example, a missing RecyclerView reports
        // request_recycler_view, not button_request.
        int id = R.id.button_request;
        final WaveButton actionButton = (WaveButton) ViewBindings.findChildViewById(view, id);
        if (actionButton != null) {
            id = R.id.list_divider;
            final View child = ViewBindings.findChildViewById(view, id);
            if (child != null) {
                final View view2 = view;
                id = R.id.request_recycler_view;
                final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    // The root must itself be a ConstraintLayout, or this cast throws
                    // ClassCastException.
                    return new ButtonRecyclerBinding((ConstraintLayout) view, actionButton, child, (ConstraintLayout) view2, recyclerView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ButtonRecyclerBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        // The parent is passed only so the inflater can build layout parameters. Attaching happens
        // by hand when b is true, which needs viewGroup to be non-null because addView is called
        // on it.
        final View inflate = layoutInflater.inflate(R.layout.button_recycler, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
