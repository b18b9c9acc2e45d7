/*
 * Java view binding for the radio_btn_items layout, holding a title, a radio group and two action
 * views as final fields set once in the private constructor. The static inflate creates the root
 * and hands it to bind, which casts it to LinearLayout and builds the binding, so both entry
 * points share the same lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privolor.waveradio.R;

/** View binding of layout radio_btn_items. */
public final class RadioBtnItemsBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView titleText;
  @NonNull public final RadioGroup radioGroup;
  /**
   * cancelButton is typed as TextView, while okButton is a Button.
   */
  @NonNull public final TextView cancelButton;
  @NonNull public final Button okButton;

  private RadioBtnItemsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    titleText = rootView.findViewById(R.id.titleText);
    radioGroup = rootView.findViewById(R.id.radioGroup);
    cancelButton = rootView.findViewById(R.id.cancelButton);
    okButton = rootView.findViewById(R.id.okButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioBtnItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params. attachToRoot false keeps the returned view the
    // layout root, which bind then casts.
    View root = inflater.inflate(R.layout.radio_btn_items, parent, false);
    if (attachToParent) {
      // parent is dereferenced without a check, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioBtnItemsBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if rootView is not a LinearLayout.
    return new RadioBtnItemsBinding((LinearLayout) rootView);
  }
}
