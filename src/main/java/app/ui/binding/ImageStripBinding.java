/*
 * Holds typed references to the four image views of the image_strip layout. inflate attaches the
 * layout to a required parent and binds against that parent, so getRoot returns the parent. bind
 * requires ic_1 to ic_4 in that order and throws naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;

/** Binding class for layout {@code R.layout.image_strip}. */
public final class ImageStripBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconFour;

  private ImageStripBinding(@NonNull View root, @NonNull ImageView iconOne,
      @NonNull ImageView iconTwo, @NonNull ImageView iconThree, @NonNull ImageView iconFour) {
    this.root = root;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ImageStripBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Needed despite @NonNull, since annotations are not checked at run time. A null parent would
    // otherwise inflate a detached tree and then fail inside bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because a root is given, LayoutInflater adds the inflated layout to parent. The returned
    // view is not needed.
    inflater.inflate(R.layout.image_strip, parent);
    return bind(parent);
  }

  @NonNull
  public static ImageStripBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is set before its lookup, so a break leaves the failing id in place for the message
    // below.
    missingId: {
      id = R.id.ic_1;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.ic_2;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.ic_3;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.ic_4;
      ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any container holding all four ids is
      // accepted.
      return new ImageStripBinding(rootView, iconOne, iconTwo, iconThree, iconFour);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
