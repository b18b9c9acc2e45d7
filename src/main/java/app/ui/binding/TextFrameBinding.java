/*
 * Binds an already inflated FrameLayout to its one text view; with no inflate method, callers must
 * pass a view tree built elsewhere.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textView;

  private TextFrameBinding(@NonNull FrameLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextFrameBinding bind(@NonNull View rootView) {
    // With a single lookup, the ID is written out in both places instead of being kept in a
    // variable. If the view is absent, bind throws a NullPointerException naming its resource.
    TextView textView = ViewBindings.findChildViewById(rootView, 2131362126);
    if (textView == null) {
      String missingId = rootView.getResources().getResourceName(2131362126);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a FrameLayout throws a ClassCastException here, after the lookup has
    // succeeded.
    return new TextFrameBinding((FrameLayout) rootView, textView);
  }
}
