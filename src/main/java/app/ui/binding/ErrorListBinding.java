/*
 * Wraps the error_list layout, whose ConstraintLayout root holds a LinearLayout, an empty-state
 * TextView, a RecyclerView and a custom error view. bind finds each child in that order and throws
 * NullPointerException naming the first one that is absent. inflate builds the layout and
 * delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveErrorView;

public final class ErrorListBinding implements ViewBinding {
    /**
     * Found under the id no_item_layout.
     */
    @NonNull
    public final TextView emptyText;
    /**
     * Found under the id exception_view.
     */
    @NonNull
    public final LinearLayout listLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final WaveErrorView errorView;

    private ErrorListBinding(@NonNull final ConstraintLayout rootView, @NonNull final LinearLayout listLayout, @NonNull final TextView emptyText, @NonNull final RecyclerView recyclerView, @NonNull final WaveErrorView errorView) {
        this.rootLayout = rootView;
        this.listLayout = listLayout;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
        this.errorView = errorView;
    }

    @NonNull
    public static ErrorListBinding bind(@NonNull final View view) {
        // id always holds the id of the lookup in progress, which the throw below reports. For
        // example, if only the error view is missing, the message carries wave_error_view's
        // resource name.
        int id = R.id.exception_view;
        final LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (listLayout != null) {
            id = R.id.no_item_layout;
            final TextView emptyText = (TextView) ViewBindings.findChildViewById(view, id);
            if (emptyText != null) {
                id = R.id.recycler_view;
                final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = R.id.wave_error_view;
                    final WaveErrorView errorView = (WaveErrorView) ViewBindings.findChildViewById(view, id);
                    if (errorView != null) {
                        // The root is cast to ConstraintLayout here, so a root of any other type
                        // fails with ClassCastException after all four lookups succeed.
                        return new ErrorListBinding((ConstraintLayout) view, listLayout, emptyText, recyclerView, errorView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ErrorListBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        // The parent is used only for layout parameters. It is attached explicitly when b is true,
        // and that case needs a non-null viewGroup.
        final View inflate = layoutInflater.inflate(R.layout.error_list, viewGroup, false);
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
