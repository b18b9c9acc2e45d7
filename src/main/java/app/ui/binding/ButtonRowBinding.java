/*
 * Inflates a layout directly into a caller-supplied parent and keeps typed references to three of
 * its child views: two image buttons and a text view. inflate adds the layout's views to the
 * parent and then passes that same parent to bind, so the binding's root is the parent itself
 * rather than a newly created view. bind finds each child by id in a fixed order and returns a
 * binding only when all three are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView text;

  private ButtonRowBinding(@NonNull View rootView, @NonNull ImageButton backButton,
      @NonNull TextView text, @NonNull ImageButton closeButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.text = text;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here because the layout is added into it and it then becomes the
    // binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to the non-null parent, so its return
    // value is not needed.
    inflater.inflate(2131558776, parent);
    return bind(parent);
  }

  @NonNull
  public static ButtonRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131361879;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = 2131361909;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = 2131363529;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Arguments are positional: text comes before closeButton here, although the fields declare
      // closeButton first.
      return new ButtonRowBinding(rootView, backButton, text, closeButton);
    }
    // Reached only through a break, with id still set to the lookup that failed. For example, if
    // the back button and text are found but the close button is not, the message carries the
    // close button's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
