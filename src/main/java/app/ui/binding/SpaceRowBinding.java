/*
 * Inflates a layout directly into a caller-supplied parent and keeps typed references to nine
 * child views: a Barrier, three images, three Space views and two text views. inflate adds the
 * layout's views to the parent and then binds that parent, so the root is the parent rather than a
 * new view. bind looks up subtitle first and then the rest in a fixed order, unlike the field
 * order. It throws with the resource name of the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpaceRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Declared as a ConstraintLayout Barrier, so the parent's hierarchy must contain one under the
   * barrier id, or bind fails.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final Space spaceOne;

  @NonNull
  public final Space spaceThree;

  @NonNull
  public final Space spaceTwo;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private SpaceRowBinding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull ImageView iconOne, @NonNull ImageView iconThree, @NonNull ImageView iconTwo,
      @NonNull Space spaceOne, @NonNull Space spaceThree, @NonNull Space spaceTwo,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.iconOne = iconOne;
    this.iconThree = iconThree;
    this.iconTwo = iconTwo;
    this.spaceOne = spaceOne;
    this.spaceThree = spaceThree;
    this.spaceTwo = spaceTwo;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SpaceRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected up front because the layout is merged into this parent, which then serves as the
    // binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate attaches the inflated views to the non-null parent; the returned view
    // is not needed.
    inflater.inflate(2131558939, parent);
    // Binding the parent means the lookups search everything the parent already held as well as
    // the views just added.
    return bind(parent);
  }

  @NonNull
  public static SpaceRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order here follows ascending ids, not the field order, which affects only which missing
      // view is reported first.
      id = 2131362255;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131362409;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = 2131362691;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131362728;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = 2131362729;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = 2131362730;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = 2131363480;
      Space spaceOne = ViewBindings.findChildViewById(rootView, id);
      if (spaceOne == null) {
        break missingId;
      }

      id = 2131363481;
      Space spaceThree = ViewBindings.findChildViewById(rootView, id);
      if (spaceThree == null) {
        break missingId;
      }

      id = 2131363482;
      Space spaceTwo = ViewBindings.findChildViewById(rootView, id);
      if (spaceTwo == null) {
        break missingId;
      }

      // Arguments are positional: three ImageViews, three Spaces and two TextViews share types, so
      // swapping them compiles but wires the wrong views.
      return new SpaceRowBinding(rootView, barrier, iconOne, iconThree, iconTwo, spaceOne,
          spaceThree, spaceTwo, subtitle, title);
    }
    // Only reached via a break. If subtitle and barrier are found but title is missing, id still
    // holds title's id, and that name goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
