/*
 * Binds a layout containing a RecyclerView, attached directly into a caller-supplied parent, and
 * exposes that list. inflate adds the layout's views to parent and then binds parent itself. The
 * binding's root is therefore the caller's ViewGroup, not a view created here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;

public final class ListHolderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private ListHolderBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHolderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks explicitly because the two-argument inflate attaches into parent and then binds it; a
    // null parent would have no root to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This form of inflate always attaches to parent, so recycler_view ends up under parent. That
    // is why parent is what bind searches.
    inflater.inflate(2131558932, parent);
    return bind(parent);
  }

  @NonNull
  public static ListHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Any View type is accepted as root here, because no cast is applied.
      return new ListHolderBinding(rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
