/*
 * Gives typed access to the image_button_list layout, whose ConstraintLayout root holds a close
 * button, a title, a RecyclerView and a further text view. inflate produces a detached root, adds
 * it to parent when asked, and binds it. bind fetches the four children by ID in order and, if any
 * cannot be found, throws naming the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class ImageButtonListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final WaveTextView emptyText;

  @NonNull
  public final WaveTextView titleText;

  private ImageButtonListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull WaveTextView titleText,
      @NonNull RecyclerView itemList, @NonNull WaveTextView emptyText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.itemList = itemList;
    this.emptyText = emptyText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageButtonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root; with true, LayoutInflater would
    // hand back parent and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.image_button_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageButtonListBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.close_btn;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      WaveTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // emptyText is looked up by the ID secondary_text, not by a name matching the field, so
      // renaming either side must keep the two paired.
      id = R.id.secondary_text;
      WaveTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The constructor arguments follow the lookup order, which differs from the field order; the
      // constructor assigns each field by name, so the mismatch has no effect.
      return new ImageButtonListBinding((ConstraintLayout) rootView, closeButton, titleText,
          itemList, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
