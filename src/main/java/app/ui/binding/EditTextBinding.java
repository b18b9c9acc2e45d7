/*
 * Wraps an already inflated view that holds a title, a subtitle, an input field and an action
 * text, and gives typed access to each one. Only bind is offered, so the caller inflates the
 * layout itself. bind checks each child by ID in turn and throws when one is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class EditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final WaveTextView subtitleText;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final WaveTextView actionText;

  private EditTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull WaveTextView subtitleText, @NonNull EditText inputField,
      @NonNull WaveTextView actionText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.inputField = inputField;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      // The title field is found under the ID inputTitle. id is updated before each lookup, so the
      // error below names exactly the view that was not found.
      id = R.id.inputTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      WaveTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.inputField;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.actionText;
      WaveTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must be a ConstraintLayout or the
      // cast throws.
      return new EditTextBinding((ConstraintLayout) rootView, titleText, subtitleText, inputField,
          actionText);
    }
    // getResourceName gives the readable name of the failing ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
