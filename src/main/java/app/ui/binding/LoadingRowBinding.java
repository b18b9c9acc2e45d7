/*
 * Binds a LinearLayout row made of an icon, a WaveTextView message and an AVLoadingIndicatorView.
 * Only bind is offered, so callers must already hold an inflated view of the matching layout. bind
 * looks up the three children by id in a fixed order and constructs the object only when all three
 * exist. Otherwise it throws a NullPointerException naming the first missing resource, and it
 * throws ClassCastException if the root is not a LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wang.avi.AVLoadingIndicatorView;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class LoadingRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final WaveTextView messageText;

  @NonNull
  public final AVLoadingIndicatorView loadingIndicator;

  private LoadingRowBinding(@NonNull LinearLayout root, @NonNull ImageView iconImage,
      @NonNull WaveTextView messageText, @NonNull AVLoadingIndicatorView loadingIndicator) {
    this.root = root;
    this.iconImage = iconImage;
    this.messageText = messageText;
    this.loadingIndicator = loadingIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoadingRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131361933;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362561;
      WaveTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131362896;
      AVLoadingIndicatorView loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup has succeeded, so a missing child is
      // reported before a wrong root type would be.
      return new LoadingRowBinding((LinearLayout) rootView, iconImage, messageText,
          loadingIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
