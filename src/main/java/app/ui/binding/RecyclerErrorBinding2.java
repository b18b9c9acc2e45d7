/*
 * Gives typed access to a ConstraintLayout list screen with a loading animation, a RecyclerView
 * and an error view. The root also acts as the container field. inflate creates the root
 * unattached, adds it to the parent on request and calls bind. bind resolves the three children by
 * id and throws NullPointerException naming the first one missing.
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

import com.privolor.waveradio.util.customview.LoadingAnimationView;
import com.privolor.waveradio.util.customview.WaveErrorView;

public final class RecyclerErrorBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout recyclerViewContainer;

  @NonNull
  public final RecyclerView recyclerViewHeader;

  @NonNull
  public final LoadingAnimationView recyclerViewLoading;

  @NonNull
  public final WaveErrorView recyclerViewStateLayout;

  private RecyclerErrorBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout recyclerViewContainer, @NonNull RecyclerView recyclerViewHeader,
      @NonNull LoadingAnimationView recyclerViewLoading,
      @NonNull WaveErrorView recyclerViewStateLayout) {
    this.rootView = rootView;
    this.recyclerViewContainer = recyclerViewContainer;
    this.recyclerViewHeader = recyclerViewHeader;
    this.recyclerViewLoading = recyclerViewLoading;
    this.recyclerViewStateLayout = recyclerViewStateLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerErrorBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the root is returned. A true attachToParent adds it by hand and needs a
    // non-null parent.
    View root = inflater.inflate(2131558591, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerErrorBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out to the error path; only a complete set reaches the constructor.
    missingId: {
      id = 2131362908;
      LoadingAnimationView recyclerViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLoading == null) {
        break missingId;
      }

      id = 2131363267;
      RecyclerView recyclerViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHeader == null) {
        break missingId;
      }

      // container is the root itself, so it needs no lookup; a root of another type throws
      // ClassCastException here.
      ConstraintLayout recyclerViewContainer = (ConstraintLayout) rootView;

      id = 2131363813;
      WaveErrorView recyclerViewStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStateLayout == null) {
        break missingId;
      }

      // Argument order follows the constructor, not the lookups; keep them aligned when changing
      // views.
      return new RecyclerErrorBinding2((ConstraintLayout) rootView, recyclerViewContainer,
          recyclerViewHeader, recyclerViewLoading, recyclerViewStateLayout);
    }
    // id holds the lookup that failed, and getResourceName turns it into the name shown in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
