/*
 * Binds a ConstraintLayout-rooted layout that holds a SingleDateAndTimePicker, a WaveTextView and
 * a TextView, giving callers direct typed fields for them. inflate creates the view tree and hands
 * it to bind, which looks up the three children by id and either constructs the binding or throws
 * with the name of the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class DateTimePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SingleDateAndTimePicker datePicker;

  @NonNull
  public final WaveTextView titleText;

  @NonNull
  public final TextView valueText;

  private DateTimePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SingleDateAndTimePicker datePicker, @NonNull WaveTextView titleText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent can still provide layout params; a true
    // attachToParent with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(2131558597, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * titleText is checked before datePicker because the lookups follow ascending id order; the
   * first null one found is the id that ends up in the exception message.
   */
  @NonNull
  public static DateTimePickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      id = 2131362217;
      WaveTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362280;
      SingleDateAndTimePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = 2131363463;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if bind was given any other
      // kind of view.
      return new DateTimePickerBinding((ConstraintLayout) rootView, datePicker, titleText,
          valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
