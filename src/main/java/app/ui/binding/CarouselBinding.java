/*
 * Binds a FrameLayout root that holds one CarouselAnimationView child and exposes both through
 * final fields. bind checks only that child by id, and throws a NullPointerException naming its
 * resource if it is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.live.view.CarouselAnimationView;

public final class CarouselBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CarouselAnimationView carouselView;

  private CarouselBinding(@NonNull FrameLayout root, @NonNull FrameLayout container,
      @NonNull CarouselAnimationView carouselView) {
    this.root = root;
    this.container = container;
    this.carouselView = carouselView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static CarouselBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // container is the root view itself, so container and getRoot() return the same object. The
      // cast throws ClassCastException if the root is not a FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      id = 2131363664;
      CarouselAnimationView carouselView = ViewBindings.findChildViewById(rootView, id);
      if (carouselView == null) {
        break missingId;
      }

      return new CarouselBinding((FrameLayout) rootView, container, carouselView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
