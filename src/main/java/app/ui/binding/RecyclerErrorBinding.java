/*
 * Binds a FrameLayout root that contains a scroll view, a recycler view and an error view, and
 * exposes them as final fields. inflate builds the layout and delegates to bind. bind looks up
 * each child by id and either constructs the binding or throws a NullPointerException naming the
 * first id it failed to find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveErrorView;

public final class RecyclerErrorBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final WaveErrorView errorView;

    /**
     * Private. bind passes the arguments in recycler, scroll, error order, which differs from the
     * lookup order.
     */
    private RecyclerErrorBinding(@NonNull FrameLayout rootView,
                                 @NonNull RecyclerView recyclerView,
                                 @NonNull NestedScrollView scrollView,
                                 @NonNull WaveErrorView errorView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.errorView = errorView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching; when attachToParent is true, parent must be non-null for the
        // addView call.
        View root = inflater.inflate(2131558582, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerErrorBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view so the error can name the missing one
        int id;
        missingId: {
            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // Found by the errorRecyclerView id although the field is named recyclerView. It is
            // searched from the root, so the lookup succeeds wherever it sits below the root.
            id = R.id.errorRecyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.errorView;
            WaveErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            // The cast comes after all three lookups, so a root that is not a FrameLayout fails
            // with ClassCastException only then.
            return new RecyclerErrorBinding((FrameLayout) rootView, recyclerView, scrollView,
                    errorView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
