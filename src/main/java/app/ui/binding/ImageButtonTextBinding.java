/*
 * Gives typed access to the image_button_text layout: an image, a button, a frame container and a
 * message text under a ConstraintLayout root. inflate builds the tree and passes its root to bind.
 * bind finds each child by ID and builds the binding only when all four exist; otherwise it throws
 * with the name of the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class ImageButtonTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final WaveButton actionButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final WaveTextView messageText;

  private ImageButtonTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarImage, @NonNull WaveButton actionButton,
      @NonNull FrameLayout container, @NonNull WaveTextView messageText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.actionButton = actionButton;
    this.container = container;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageButtonTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here. The view is attached by the addView
    // call below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.image_button_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageButtonTextBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      // avatarImage is found under the ID iconImage and actionButton under primaryButton, so the
      // layout must be searched by these IDs, not by the field names.
      id = R.id.iconImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      WaveButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.messageText;
      WaveTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Reached only if every lookup above found its view. The root cast throws if the layout root
      // is not a ConstraintLayout.
      return new ImageButtonTextBinding((ConstraintLayout) rootView, avatarImage, actionButton,
          container, messageText);
    }
    // id still holds the failed lookup's ID, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
