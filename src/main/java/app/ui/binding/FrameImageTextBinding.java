/*
 * Gives typed access to the frame_image_text layout: an arrow, an icon and two text views under a
 * FrameLayout root. inflate builds the layout detached, optionally adds it to a parent, and passes
 * the layout's own root to bind. bind looks up the four children by ID and either constructs the
 * binding or throws naming the missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class FrameImageTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final WaveTextView primaryText;

  @NonNull
  public final WaveTextView secondaryText;

  private FrameImageTextBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrowImage,
      @NonNull ImageView iconImage, @NonNull WaveTextView primaryText,
      @NonNull WaveTextView secondaryText) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.iconImage = iconImage;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that inflate returns this layout's root rather than
    // parent. When attachment is asked for, addView does it separately.
    View root = inflater.inflate(R.layout.frame_image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameImageTextBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The search order is arrow, primary text, icon, secondary text, which is also the order in
    // which a missing ID is reported. iconImage is found under the ID icon_view.
    missingId: {
      id = R.id.arrow_image;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.primary_text;
      WaveTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      WaveTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // Because of the cast, a root that is not a FrameLayout throws ClassCastException, but only
      // after all four lookups succeed.
      return new FrameImageTextBinding((FrameLayout) rootView, arrowImage, iconImage, primaryText,
          secondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
