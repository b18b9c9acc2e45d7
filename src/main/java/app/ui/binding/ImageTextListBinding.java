/*
 * Holds typed references to an image, a title and a RecyclerView under a ConstraintLayout root.
 * inflate creates the tree from a fixed layout resource and attaches it only on request, and bind
 * then resolves each child by id. If any child is missing, bind throws an exception naming that id
 * instead of returning a partly filled holder.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveTextView;

public final class ImageTextListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final WaveTextView title;

  /**
   * The constructor takes title before list, the reverse of the field order. bind passes its
   * arguments in this constructor order.
   */
  private ImageTextListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull WaveTextView title, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.image = image;
    this.list = list;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the layout root that bind expects. parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(2131558898, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run image, title, list. The first null one ends the block with id set to that view's
    // id.
    missingId: {
      id = 2131362395;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131362405;
      WaveTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131363178;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which throws ClassCastException for any other root
      // type.
      return new ImageTextListBinding((ConstraintLayout) rootView, image, title, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
