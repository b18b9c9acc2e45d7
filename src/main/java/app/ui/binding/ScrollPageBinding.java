/*
 * Gives typed access to a FrameLayout page with an image, two text views and a ScrollView. inflate
 * creates the root unattached, attaches it only on request and calls bind. bind finds the four
 * children by id and throws NullPointerException naming the first one absent. Unlike several
 * sibling bindings, the root is not exposed as a separate container field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView recyclerViewFooter;

  @NonNull
  public final ScrollView recyclerViewHeader;

  @NonNull
  public final TextView textView;

  private ScrollPageBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView recyclerViewFooter, @NonNull ScrollView recyclerViewHeader,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.recyclerViewFooter = recyclerViewFooter;
    this.recyclerViewHeader = recyclerViewHeader;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the root itself is returned. A true attachToParent then adds it by hand
    // and requires a non-null parent.
    View root = inflater.inflate(2131558521, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the error path below; the constructor runs
    // only when all four views exist.
    missingId: {
      id = 2131362174;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362227;
      TextView recyclerViewFooter = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFooter == null) {
        break missingId;
      }

      id = 2131363550;
      // The field typed ScrollView must match the view's real class. A different class at this id
      // throws ClassCastException rather than reaching the error path.
      ScrollView recyclerViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHeader == null) {
        break missingId;
      }

      id = 2131363631;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a FrameLayout.
      return new ScrollPageBinding((FrameLayout) rootView, imageView, recyclerViewFooter,
          recyclerViewHeader, textView);
    }
    // Reached only by break, with id still holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
