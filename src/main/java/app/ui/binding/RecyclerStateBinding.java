/*
 * Gives typed access to a section rooted in a ConstraintLayout that combines a RecyclerView with a
 * placeholder view, a LoadingAnimationView, a WaveTextView message and a WaveErrorView. inflate
 * creates the layout from its resource, optionally adds it to the parent, then calls bind. bind
 * resolves the five children by id in a fixed order and constructs the object only when all of
 * them exist. The first child not found aborts binding with a NullPointerException whose message
 * carries the resource name from Resources.getResourceName.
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
import com.privolor.waveradio.util.customview.WaveTextView;

public final class RecyclerStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View placeholderView;

  @NonNull
  public final LoadingAnimationView loadingView;

  @NonNull
  public final WaveTextView messageText;

  @NonNull
  public final WaveErrorView errorView;

  private RecyclerStateBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView,
      @NonNull View placeholderView, @NonNull LoadingAnimationView loadingView,
      @NonNull WaveTextView messageText, @NonNull WaveErrorView errorView) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.placeholderView = placeholderView;
    this.loadingView = loadingView;
    this.messageText = messageText;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RecyclerStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters can be generated from it. With attach set to
    // false, inflate returns the new root, which is what bind needs.
    View root = inflater.inflate(2131558583, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerStateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup reassigns id before searching, so at any break id names exactly the view that
      // failed. For example, id is 2131362908 when the recycler and placeholder exist but the
      // loading view does not.
      id = 2131361939;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362341;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = 2131362908;
      LoadingAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = 2131363630;
      WaveTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131363813;
      WaveErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      return new RecyclerStateBinding((ConstraintLayout) rootView, recyclerView, placeholderView,
          loadingView, messageText, errorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
