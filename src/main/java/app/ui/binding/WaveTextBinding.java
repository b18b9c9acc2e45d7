/*
 * Binds an already-inflated ConstraintLayout holding one custom text view. It has no inflate
 * method, so the caller supplies the view. The root doubles as the container field.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveTextView;

public final class WaveTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final WaveTextView textView;

  private WaveTextBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull WaveTextView textView) {
    this.rootView = rootView;
    this.container = container;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaveTextBinding bind(@NonNull View rootView) {
    int id;
    id = 2131362690;
    // The only required child; if absent, the exception names its id right away.
    WaveTextView textView = ViewBindings.findChildViewById(rootView, id);
    if (textView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // container is the same view as the root. A root that is not a ConstraintLayout throws
    // ClassCastException here, after the text view check.
    ConstraintLayout container = (ConstraintLayout) rootView;

    return new WaveTextBinding((ConstraintLayout) rootView, container, textView);
  }
}
