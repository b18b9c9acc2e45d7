/*
 * Inflates a layout and keeps only its ConstraintLayout root, exposing no child views. Both entry
 * points build through bind, which performs just a cast.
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

/** View binding of layout input_field. */
public final class InputFieldBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  private InputFieldBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false applies the parent's layout params to the root without
    // adding it yet.
    View root = inflater.inflate(R.layout.input_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFieldBinding bind(@NonNull View rootView) {
    // The cast is the only check, so a root of any other type fails with ClassCastException.
    return new InputFieldBinding((ConstraintLayout) rootView);
  }
}
