/*
 * Gives typed access to three views of a header layout whose root is a ConstraintLayout. bind
 * looks up the image, WaveTextView and text views by id in order and, when all are present, passes
 * them with the cast root to the private constructor; the first missing one makes it throw a
 * NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveTextView;

public final class RoomHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final WaveTextView waveTextView;

  @NonNull
  public final TextView textView;

  /**
   * Private, so bind is the only creator, and each argument has already passed its null check.
   */
  private RoomHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull WaveTextView waveTextView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.waveTextView = waveTextView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomHeaderBinding bind(@NonNull View rootView) {
    // A missing view leaves this block with its id kept for the error message.
    int id;
    missingId: {
      id = 2131362790;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131363718;
      WaveTextView waveTextView = ViewBindings.findChildViewById(rootView, id);
      if (waveTextView == null) {
        break missingId;
      }

      id = 2131363724;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException after all
      // three lookups succeed.
      return new RoomHeaderBinding((ConstraintLayout) rootView, imageView, waveTextView, textView);
    }
    // id holds the value assigned before the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
