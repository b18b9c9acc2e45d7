/*
 * Binds a center image and left and right images, each side one with its own FrameLayout
 * container, all inflated directly into a parent. inflate requires a non-null parent, attaches the
 * layout to it and then binds the parent, so getRoot returns that parent rather than an inflated
 * view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;

public final class ImageOverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView centerImage;

  @NonNull
  public final FrameLayout leftContainer;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final FrameLayout rightContainer;

  @NonNull
  public final ImageView rightImage;

  private ImageOverlayBinding(@NonNull View rootView, @NonNull ImageView centerImage,
      @NonNull FrameLayout leftContainer, @NonNull ImageView leftImage,
      @NonNull FrameLayout rightContainer, @NonNull ImageView rightImage) {
    this.rootView = rootView;
    this.centerImage = centerImage;
    this.leftContainer = leftContainer;
    this.leftImage = leftImage;
    this.rightContainer = rightContainer;
    this.rightImage = rightImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws with the argument name before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The result is ignored; the children now belong to parent, which bind searches next.
    inflater.inflate(2131558800, parent);
    return bind(parent);
  }

  @NonNull
  public static ImageOverlayBinding bind(@NonNull View rootView) {
    int id;
    // Checks run as center image, left image, left container, right image, right container, and
    // the first missing one is named in the exception.
    missingId: {
      id = R.id.center_image;
      ImageView centerImage = ViewBindings.findChildViewById(rootView, id);
      if (centerImage == null) {
        break missingId;
      }

      id = R.id.left_image;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.left_container;
      FrameLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.right_container;
      FrameLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      // Each image and its container are found separately, so nothing here checks that an image
      // sits inside its container.
      return new ImageOverlayBinding(rootView, centerImage, leftContainer, leftImage,
          rightContainer, rightImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
