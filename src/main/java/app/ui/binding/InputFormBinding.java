/*
 * Holds typed references to the views of the input_form layout, whose root must be a
 * ConstraintLayout. Two inflate overloads create the tree, the one-argument form doing so with no
 * parent, and both pass the new root to bind. bind requires eight children in a fixed order and
 * throws naming the first one missing. The root is cast only after every child has been found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;

/** Binding class for layout {@code R.layout.input_form}. */
public final class InputFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView label;

  /**
   * A plain View bound from R.id.label_divider; only its presence is required, not any subtype.
   */
  @NonNull
  public final View divider;

  /**
   * Bound from R.id.positive_button, while cancelButton comes from R.id.negative_button.
   */
  @NonNull
  public final WaveButton confirmButton;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final WaveTextView messageText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WaveButton cancelButton;

  @NonNull
  public final EditText secondInputField;

  private InputFormBinding(@NonNull ConstraintLayout root, @NonNull TextView label,
      @NonNull View divider, @NonNull WaveButton confirmButton, @NonNull EditText inputField,
      @NonNull WaveTextView messageText, @NonNull Toolbar toolbar, @NonNull WaveButton cancelButton,
      @NonNull EditText secondInputField) {
    this.root = root;
    this.label = label;
    this.divider = divider;
    this.confirmButton = confirmButton;
    this.inputField = inputField;
    this.messageText = messageText;
    this.toolbar = toolbar;
    this.cancelButton = cancelButton;
    this.secondInputField = secondInputField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater creates no LayoutParams for the root, so the root's
    // layout_width and layout_height from the XML are not kept.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so LayoutInflater only derives LayoutParams from
    // parent. The explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.input_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so after a break the variable holds the id of the first
    // view that was not found.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.label_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.positive_button;
      WaveButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.input_field;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.message_text;
      WaveTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.negative_button;
      WaveButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.second_input_field;
      EditText secondInputField = ViewBindings.findChildViewById(rootView, id);
      if (secondInputField == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, so a root of another type fails with
      // ClassCastException only when all eight children exist.
      return new InputFormBinding((ConstraintLayout) rootView, label, divider, confirmButton,
          inputField, messageText, toolbar, cancelButton, secondInputField);
    }
    // The numeric id is turned into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
