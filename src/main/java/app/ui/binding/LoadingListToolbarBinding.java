/*
 * Holds typed references to a loading animation, a RecyclerView, a toolbar and an error view under
 * a ConstraintLayout root. inflate builds the tree from a fixed layout resource, adds it to a
 * parent only when asked, and passes the root to bind. bind resolves the four children by id in a
 * fixed order. A holder is returned only if all four are found; otherwise it throws, naming the
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.LoadingAnimationView;
import com.privolor.waveradio.util.customview.WaveErrorView;

public final class LoadingListToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingAnimationView loading;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WaveErrorView error;

  private LoadingListToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingAnimationView loading, @NonNull RecyclerView list, @NonNull Toolbar toolbar,
      @NonNull WaveErrorView error) {
    this.rootView = rootView;
    this.loading = loading;
    this.list = list;
    this.toolbar = toolbar;
    this.error = error;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingListToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching yields the layout's own root. The parent is used only for layout
    // params, and addView below performs the attachment when requested, which needs a non-null
    // parent.
    View root = inflater.inflate(2131558561, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingListToolbarBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups decides which id is reported when several are missing: only the
    // first null one is named.
    missingId: {
      id = 2131362908;
      LoadingAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = 2131363263;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131363640;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131363813;
      WaveErrorView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      // Arguments follow the constructor's order: loading, list, toolbar, error.
      return new LoadingListToolbarBinding((ConstraintLayout) rootView, loading, list, toolbar,
          error);
    }
    // The numeric id is converted to its resource name so the thrown message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
