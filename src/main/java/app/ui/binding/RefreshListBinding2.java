/*
 * Binds a layout whose root is a SwipeRefreshLayout to a RecyclerView, a ConstraintLayout
 * container and an error view. inflate builds the tree from a fixed layout resource and passes it
 * to bind, which looks the children up by ID and reuses the root as refreshLayout. The one error
 * view is stored in two fields, errorView and waveErrorView, so readers of either field see the
 * same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveErrorView;

public final class RefreshListBinding2 implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final WaveErrorView errorView;

  /** The same error view, under the name the circle list reads. */
  @NonNull
  public final WaveErrorView waveErrorView;

  private RefreshListBinding2(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout container,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull WaveErrorView errorView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.container = container;
    this.refreshLayout = refreshLayout;
    this.errorView = errorView;
    this.waveErrorView = errorView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent supplies layout params. Attaching happens by
    // hand below.
    View root = inflater.inflate(2131558609, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding2 bind(@NonNull View rootView) {
    // id holds the view looked up last, so the error can name the missing one.
    int id;
    // The lookups run in the order recycler, container, error view. The first null breaks out of
    // the block and is the one named in the NullPointerException below.
    missingId: {
      // This ID is the same one that ButtonListToolbarBinding uses for its recycler view.
      id = 2131363267;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131363330;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root itself serves as refreshLayout, so refreshLayout and getRoot() are the same
      // object. A root of another type throws a ClassCastException.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = 2131363813;
      WaveErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      return new RefreshListBinding2((SwipeRefreshLayout) rootView, recyclerView, container,
          refreshLayout, errorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
