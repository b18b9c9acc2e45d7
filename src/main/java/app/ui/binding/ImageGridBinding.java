/*
 * Holds typed references to four images and the root of a view tree that already exists. There is
 * no inflate method, so callers build the tree themselves and pass its root to bind. bind checks
 * each required child by id in order and throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout overlay;

  @NonNull
  public final ImageView playIcon;

  private ImageGridBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badge,
      @NonNull ImageView cover, @NonNull ImageView icon, @NonNull ConstraintLayout overlay,
      @NonNull ImageView playIcon) {
    this.rootView = rootView;
    this.badge = badge;
    this.cover = cover;
    this.icon = icon;
    this.overlay = overlay;
    this.playIcon = playIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131361878;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = 2131361960;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = 2131362019;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // overlay is not looked up. It is the root itself cast to ConstraintLayout, so getRoot() and
      // overlay return the same object. The cast runs only after the first three lookups succeed.
      ConstraintLayout overlay = (ConstraintLayout) rootView;

      id = 2131363309;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      // overlay is passed twice: once as the private root and once as the public field.
      return new ImageGridBinding(overlay, badge, cover, icon, overlay, playIcon);
    }
    // id still holds the failed lookup, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
