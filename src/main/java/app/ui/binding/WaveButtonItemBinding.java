/*
 * Gives typed access to the wave_button_item layout: two buttons, an icon, a title, a label and a
 * ConstraintLayout container. inflate creates the tree and passes its root to bind. bind looks up
 * five children by ID and uses the root itself as the container. The binding is returned only when
 * every lookup succeeds; otherwise the first missing ID is reported in an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveButton;

public final class WaveButtonItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WaveButton actionButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView labelText;

  private WaveButtonItemBinding(@NonNull ConstraintLayout rootView, @NonNull WaveButton actionButton,
      @NonNull ImageView iconImage, @NonNull TextView titleText, @NonNull Button secondaryButton,
      @NonNull ConstraintLayout container, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.secondaryButton = secondaryButton;
    this.container = container;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaveButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation. When attachToParent is true, addView
    // below attaches the view and needs a non-null parent.
    View root = inflater.inflate(R.layout.wave_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaveButtonItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      // id is reassigned before every lookup, so a break always leaves it holding the ID that
      // could not be found.
      id = R.id.actionButton;
      WaveButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // container is the root itself rather than a child, so it needs no lookup, cannot fail, and
      // is the same object getRoot returns.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // Reached only if all five lookups succeeded. The root must be a ConstraintLayout, or both
      // casts throw.
      return new WaveButtonItemBinding((ConstraintLayout) rootView, actionButton, iconImage,
          titleText, secondaryButton, container, labelText);
    }
    // The resource name of the failing ID goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
