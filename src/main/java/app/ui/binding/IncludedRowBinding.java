/*
 * Binds the six views of a row layout whose contents are inflated straight into a parent view the
 * caller supplies. inflate adds the layout's children to that parent and then runs bind on the
 * parent itself. The binding's root is therefore the parent, not a separate row view. bind
 * searches under the root for each required child in a fixed order. It builds the binding only
 * when all six are found, and otherwise throws, naming the first id that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IncludedRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final ImageView verticalLine;

  @NonNull
  public final TextView viewCount;

  private IncludedRowBinding(@NonNull View rootView, @NonNull View divider,
      @NonNull TextView itemName, @NonNull ImageView ivAdd, @NonNull TextView tvAdd,
      @NonNull ImageView verticalLine, @NonNull TextView viewCount) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemName = itemName;
    this.ivAdd = ivAdd;
    this.tvAdd = tvAdd;
    this.verticalLine = verticalLine;
    this.viewCount = viewCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parameter is annotated @NonNull but still checked, so a null from an unannotated caller
    // fails here with the message "parent" instead of failing later.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to that parent.
    // The return value is ignored because bind works from parent.
    inflater.inflate(2131558903, parent);
    return bind(parent);
  }

  @NonNull
  public static IncludedRowBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. For
    // example, if divider is found but itemName is not, the message names resource 2131362178.
    missingId: {
      id = 2131362015;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362178;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = 2131362180;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = 2131362533;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = 2131362706;
      ImageView verticalLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine == null) {
        break missingId;
      }

      id = 2131363127;
      TextView viewCount = ViewBindings.findChildViewById(rootView, id);
      if (viewCount == null) {
        break missingId;
      }

      return new IncludedRowBinding(rootView, divider, itemName, ivAdd, tvAdd, verticalLine,
          viewCount);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
