/*
 * Holds typed references to an image, a text view and a divider inside a ConstraintLayout root.
 * inflate creates the tree from a fixed layout resource, can attach it to a parent, and then
 * passes the root to bind. bind finds the three children by id in order and throws, naming the
 * first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTextDividerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  /**
   * Typed only as View, so any view class with the matching id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  private ImageTextDividerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull TextView text, @NonNull View divider) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root for bind. The parent only
    // supplies layout params here.
    View root = inflater.inflate(2131558900, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextDividerBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup the break skips construction, and id is left holding the id that failed.
    missingId: {
      id = 2131363201;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131363625;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = 2131363639;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout root is a different
      // type.
      return new ImageTextDividerBinding((ConstraintLayout) rootView, image, text, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
