/*
 * Holds a single RecyclerView and its ConstraintLayout root. inflate creates the layout,
 * optionally adds it to a parent, and binds the inflated root. If the list's id is not found, bind
 * throws a NullPointerException that names that id.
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

public final class SingleRecyclerBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    private SingleRecyclerBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SingleRecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so attaching is done by addView, which needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(2131558806, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleRecyclerBinding bind(@NonNull View rootView) {
        // With only one view to find, the id is used directly instead of a labelled block. A null
        // result throws an exception that names that id.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, 2131363566);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(2131363566);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast after the list is found, so a root that is not a ConstraintLayout
        // throws ClassCastException here.
        return new SingleRecyclerBinding((ConstraintLayout) rootView, recyclerView);
    }
}
