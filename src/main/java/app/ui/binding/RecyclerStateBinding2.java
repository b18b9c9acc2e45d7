/*
 * Binds a FrameLayout that holds a RecyclerView, a loading animation view and an error view, each
 * found by id. inflate inflates detached, optionally adds the root to the parent, and then binds.
 * bind returns a binding only when all three views are found; otherwise it throws
 * NullPointerException naming the first missing id.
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

import com.privolor.waveradio.util.customview.LoadingAnimationView;
import com.privolor.waveradio.util.customview.WaveErrorView;

public final class RecyclerStateBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingAnimationView loadingView;

  @NonNull
  public final WaveErrorView errorView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Parameter order matches the lookup order in bind, which differs from the order in which the
   * fields are declared.
   */
  private RecyclerStateBinding2(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull LoadingAnimationView loadingView, @NonNull WaveErrorView errorView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.loadingView = loadingView;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerStateBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent supplies layout parameters; the view is added to the parent
    // only when attachToParent is true.
    View root = inflater.inflate(2131558590, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerStateBinding2 bind(@NonNull View rootView) {
    int id;
    // The first failed lookup jumps to the error path, and the remaining views are not searched.
    missingId: {
      id = 2131362900;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362908;
      LoadingAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = 2131363813;
      WaveErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // Casting assumes the root is a FrameLayout; any other root class throws ClassCastException
      // here.
      return new RecyclerStateBinding2((FrameLayout) rootView, recyclerView, loadingView, errorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
