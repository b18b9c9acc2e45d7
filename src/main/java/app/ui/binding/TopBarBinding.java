/*
 * Wraps an inflated top_bar tree whose root must be a ConstraintLayout, and exposes only that
 * root, with no child views. inflate builds the tree and hands it to bind, which casts it and
 * constructs the binding.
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

/** View binding of layout top_bar. */
public final class TopBarBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  private TopBarBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.top_bar, parent, false);
    // parent is dereferenced without a check, so attachToParent true with a null parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopBarBinding bind(@NonNull View rootView) {
    return new TopBarBinding((ConstraintLayout) rootView);
  }
}
