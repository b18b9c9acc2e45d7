/*
 * Gives typed access to a LinearLayout row holding a custom text view and a trailing image. The
 * root layout doubles as the container field. Both inflate overloads go through bind, which finds
 * the two children by id and throws NullPointerException naming any that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveTextView;

public final class LinearTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView rightImg;

  @NonNull
  public final WaveTextView text;

  private LinearTextBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView rightImg, @NonNull WaveTextView text) {
    this.rootView = rootView;
    this.container = container;
    this.rightImg = rightImg;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root's XML layout params have no parent to resolve
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558794, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // container is the root itself, so container and getRoot() refer to the same view. A root of
      // another type fails with ClassCastException before any lookup.
      LinearLayout container = (LinearLayout) rootView;

      id = 2131362237;
      WaveTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = 2131363647;
      // Lookup order differs from the constructor's argument order; the order only affects which
      // missing view is reported first.
      ImageView rightImg = ViewBindings.findChildViewById(rootView, id);
      if (rightImg == null) {
        break missingId;
      }

      return new LinearTextBinding((LinearLayout) rootView, container, rightImg, text);
    }
    // Only reached by break, with id holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
