/*
 * Gives typed access to seven child views of a layout rooted in a ConstraintLayout. inflate builds
 * the tree and delegates to bind, which resolves each child by id in a fixed order and either
 * returns a complete binding or throws, so no instance exists with a missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView helperText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters arrive in lookup order, counterText first, which differs from the field order; bind
   * passes them by position, so reordering either list must keep that call in step.
   */
  private EditProfileBinding(@NonNull ConstraintLayout root, @NonNull TextView counterText,
      @NonNull EditText inputText, @NonNull ImageView iconImage, @NonNull TextView errorText,
      @NonNull TextView hintText, @NonNull TextView helperText, @NonNull TextView titleText) {
    this.root = root;
    this.inputText = inputText;
    this.iconImage = iconImage;
    this.counterText = counterText;
    this.errorText = errorText;
    this.hintText = hintText;
    this.helperText = helperText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added afterwards only if asked; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(2131558602, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditProfileBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is an early exit: each failed lookup breaks out with id still holding the
    // id that was being searched, so the message after the block names exactly that view. Lookups
    // run in the order below, so only the first missing view is reported.
    missingId: {
      id = 2131362068;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = 2131362436;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = 2131362827;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131363691;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = 2131363700;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131363733;
      TextView helperText = ViewBindings.findChildViewById(rootView, id);
      if (helperText == null) {
        break missingId;
      }

      id = 2131363743;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new EditProfileBinding((ConstraintLayout) rootView, counterText, inputText, iconImage,
          errorText, hintText, helperText, titleText);
    }
    // getResourceName turns the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
