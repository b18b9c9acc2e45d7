/*
 * Inflates a layout and holds only its ConstraintLayout root, with no child view fields. inflate
 * and bind share one path, so a root of the wrong type fails in the same cast either way.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.privolor.waveradio.R;

/** View binding of layout list_item. */
public final class ListItemBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  private ListItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent lends its layout params while the inflated root is still returned; adding to parent
    // is a separate, optional step.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // Casting is the whole of binding here, since no children are looked up.
    return new ListItemBinding((ConstraintLayout) rootView);
  }
}
