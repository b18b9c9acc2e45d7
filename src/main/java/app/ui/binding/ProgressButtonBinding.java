/*
 * Wraps a layout that holds an image button and a progress bar, and finds both by id. inflate adds
 * the layout's contents directly into the given parent and then binds against that parent, so the
 * parent becomes the root view. bind throws NullPointerException naming the first id it cannot
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton actionButton;

  @NonNull
  public final ProgressBar progressBar;

  private ProgressButtonBinding(@NonNull View rootView, @NonNull ImageButton actionButton,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required, because inflation attaches into it and it then serves as the root
    // view for bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(2131558791, parent);
    return bind(parent);
  }

  @NonNull
  public static ProgressButtonBinding bind(@NonNull View rootView) {
    int id;
    // Any missing view breaks out to the shared error path below. Because id holds the id looked
    // up most recently, the message names the first view that was not found.
    missingId: {
      id = 2131362679;
      ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131362681;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ProgressButtonBinding(rootView, actionButton, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
