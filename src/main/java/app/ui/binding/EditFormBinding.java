/*
 * Binds a form row of label, title, hint, input field, icon, action text, progress bar and two
 * dividers, all inflated straight into a caller-supplied parent. Because the inflated children
 * join that parent, bind runs on the parent and the parent becomes the binding's root. A missing
 * child aborts bind with an exception naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;

public final class EditFormBinding implements ViewBinding {
  /**
   * The view bind was given, which is the parent when created through inflate; this class inflates
   * no container of its own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatEditText inputField;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  private EditFormBinding(@NonNull View rootView, @NonNull TextView actionText,
      @NonNull View dividerBottom, @NonNull View dividerTop, @NonNull TextView hintText,
      @NonNull AppCompatImageView iconView, @NonNull AppCompatEditText inputField,
      @NonNull TextView labelText, @NonNull ProgressBar progressBar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.hintText = hintText;
    this.iconView = iconView;
    this.inputField = inputField;
    this.labelText = labelText;
    this.progressBar = progressBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Turns a null parent into a NullPointerException naming the argument before inflate is
    // reached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the children to parent, so the returned view is not needed
    // and bind searches parent instead.
    inflater.inflate(2131558959, parent);
    return bind(parent);
  }

  @NonNull
  public static EditFormBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order with id holding the one being tried, so a break reports the first
    // absent view.
    missingId: {
      id = R.id.actionText;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.input_field;
      AppCompatEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      // Dividers are kept as plain View, so any view type with these ids satisfies the lookup.
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any View can serve as the root here.
      return new EditFormBinding(rootView, actionText, dividerBottom, dividerTop, hintText,
          iconView, inputField, labelText, progressBar, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
