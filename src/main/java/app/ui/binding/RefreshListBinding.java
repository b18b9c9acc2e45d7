/*
 * Binds a ConstraintLayout screen that combines an image, a SwipeRefreshLayout, a RecyclerView and
 * separate loading and error views. inflate creates the layout without attaching it, adds it to
 * parent only on request, and hands the root to bind. bind looks up each child by id in a fixed
 * order and stops at the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.LoadingAnimationView;
import com.privolor.waveradio.util.customview.WaveErrorView;

public final class RefreshListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final SwipeRefreshLayout refresher;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoadingAnimationView loadingView;

  /**
   * This is the root itself, exposed under a second name; it is the same instance getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final WaveErrorView errorView;

  private RefreshListBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView image,
      @NonNull SwipeRefreshLayout refresher, @NonNull RecyclerView list,
      @NonNull LoadingAnimationView loadingView, @NonNull ConstraintLayout container,
      @NonNull WaveErrorView errorView) {
    this.rootLayout = rootLayout;
    this.image = image;
    this.refresher = refresher;
    this.list = list;
    this.loadingView = loadingView;
    this.container = container;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach set to false applies the parent's layout parameters to the
    // root, while leaving the actual addView to the flag below.
    View root = inflater.inflate(R.layout.refresh_list, parent, false);
    // parent must be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, the break leaves id at the id that failed, and the code after the
    // block turns it into the exception message.
    missingId: {
      id = R.id.list_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.refresher;
      SwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.refreshList;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The cast happens between lookups, so a root of the wrong type throws ClassCastException
      // before errorView is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.errorView;
      WaveErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      return new RefreshListBinding((ConstraintLayout) rootView, image, refresher, list, loadingView, container, errorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
