/*
 * Binds the spaced_image layout, whose views are inflated directly into a caller-provided parent
 * that then serves as the binding's root. inflate requires that parent, attaches the content to it
 * and binds against it. bind resolves five images, a barrier and two Space views by ID, and throws
 * naming the first missing ID if any lookup fails. Unlike the layouts bound with a detached root,
 * the root is never cast, so any View can be the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;

public final class SpacedImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final Space spacerOne;

  @NonNull
  public final Space spacerTwo;

  private SpacedImageBinding(@NonNull View rootView, @NonNull ImageView iconOne,
      @NonNull Barrier barrier, @NonNull ImageView iconTwo, @NonNull Space spacerOne,
      @NonNull ImageView iconThree, @NonNull ImageView iconFour, @NonNull Space spacerTwo,
      @NonNull ImageView iconFive) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.iconFive = iconFive;
    this.iconFour = iconFour;
    this.iconOne = iconOne;
    this.iconThree = iconThree;
    this.iconTwo = iconTwo;
    this.spacerOne = spacerOne;
    this.spacerTwo = spacerTwo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SpacedImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating because the views are attached into parent and the binding is built
    // from it; a null parent would leave nothing to bind against.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent. Its return value is not used, and
    // bind is given parent so that later lookups search from there.
    inflater.inflate(R.layout.spaced_image, parent);
    return bind(parent);
  }

  @NonNull
  public static SpacedImageBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups go icon_one, icon_barrier, icon_two, spacer_one, icon_three, icon_four, spacer_two,
    // icon_five. With icon_two and icon_five both absent, for example, the exception reports
    // icon_two.
    missingId: {
      id = R.id.icon_one;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.icon_barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.icon_two;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.spacer_one;
      Space spacerOne = ViewBindings.findChildViewById(rootView, id);
      if (spacerOne == null) {
        break missingId;
      }

      id = R.id.icon_three;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.icon_four;
      ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = R.id.spacer_two;
      Space spacerTwo = ViewBindings.findChildViewById(rootView, id);
      if (spacerTwo == null) {
        break missingId;
      }

      id = R.id.icon_five;
      ImageView iconFive = ViewBindings.findChildViewById(rootView, id);
      if (iconFive == null) {
        break missingId;
      }

      return new SpacedImageBinding(rootView, iconOne, barrier, iconTwo, spacerOne, iconThree,
          iconFour, spacerTwo, iconFive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
