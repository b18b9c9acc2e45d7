/*
 * Holds the views of a panel with two range sliders, each with a label, a value text and a button,
 * plus a close button, an action button, an action row and a submit button. inflate creates the
 * layout and bind looks every view up under its root, failing at the first one that is absent. The
 * binding only holds references and sets no listeners or values.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.RangeSlider;
import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class PlayerBinding2 implements ViewBinding {
  /**
   * The layout's root; bind casts the view it is given to FrameLayout, so a root of any other type
   * fails with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RangeSlider firstSlider;

  @NonNull
  public final TextView firstSliderLabel;

  @NonNull
  public final WaveTextView firstSliderValue;

  @NonNull
  public final WaveButton firstSliderButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RangeSlider secondSlider;

  @NonNull
  public final TextView secondSliderLabel;

  @NonNull
  public final WaveTextView secondSliderValue;

  @NonNull
  public final WaveButton secondSliderButton;

  @NonNull
  public final WaveButton actionButton;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final WaveButton submitButton;

  private PlayerBinding2(@NonNull FrameLayout rootView, @NonNull RangeSlider firstSlider,
      @NonNull TextView firstSliderLabel, @NonNull WaveTextView firstSliderValue,
      @NonNull WaveButton firstSliderButton, @NonNull ImageButton closeButton,
      @NonNull RangeSlider secondSlider, @NonNull TextView secondSliderLabel,
      @NonNull WaveTextView secondSliderValue, @NonNull WaveButton secondSliderButton,
      @NonNull WaveButton actionButton, @NonNull LinearLayout actionLayout,
      @NonNull WaveButton submitButton) {
    this.rootView = rootView;
    this.firstSlider = firstSlider;
    this.firstSliderLabel = firstSliderLabel;
    this.firstSliderValue = firstSliderValue;
    this.firstSliderButton = firstSliderButton;
    this.closeButton = closeButton;
    this.secondSlider = secondSlider;
    this.secondSliderLabel = secondSliderLabel;
    this.secondSliderValue = secondSliderValue;
    this.secondSliderButton = secondSliderButton;
    this.actionButton = actionButton;
    this.actionLayout = actionLayout;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false, so the parent only supplies layout parameters; the root is
    // added by hand when attachToParent is true and returned unattached otherwise.
    View root = inflater.inflate(2131558531, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding's root is the inflated view, whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static PlayerBinding2 bind(@NonNull View rootView) {
    int id;
    // Looks the twelve views up in a fixed order; each step records its id first, so a break
    // leaves id on the view that was not found.
    missingId: {
      id = 2131361895;
      // findChildViewById searches the root's descendants; a view with this id but of another type
      // fails the cast at this assignment instead of giving null.
      RangeSlider firstSlider = ViewBindings.findChildViewById(rootView, id);
      if (firstSlider == null) {
        break missingId;
      }

      id = 2131361896;
      TextView firstSliderLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstSliderLabel == null) {
        break missingId;
      }

      id = 2131361897;
      WaveTextView firstSliderValue = ViewBindings.findChildViewById(rootView, id);
      if (firstSliderValue == null) {
        break missingId;
      }

      id = 2131361903;
      WaveButton firstSliderButton = ViewBindings.findChildViewById(rootView, id);
      if (firstSliderButton == null) {
        break missingId;
      }

      id = 2131362175;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = 2131362338;
      RangeSlider secondSlider = ViewBindings.findChildViewById(rootView, id);
      if (secondSlider == null) {
        break missingId;
      }

      id = 2131362339;
      TextView secondSliderLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondSliderLabel == null) {
        break missingId;
      }

      id = 2131362340;
      WaveTextView secondSliderValue = ViewBindings.findChildViewById(rootView, id);
      if (secondSliderValue == null) {
        break missingId;
      }

      id = 2131362343;
      WaveButton secondSliderButton = ViewBindings.findChildViewById(rootView, id);
      if (secondSliderButton == null) {
        break missingId;
      }

      id = 2131362513;
      WaveButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131362593;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = 2131362922;
      WaveButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found their views.
      return new PlayerBinding2((FrameLayout) rootView, firstSlider, firstSliderLabel,
          firstSliderValue, firstSliderButton, closeButton, secondSlider, secondSliderLabel,
          secondSliderValue, secondSliderButton, actionButton, actionLayout, submitButton);
    }
    // getResourceName turns the missing id into its resource name, so the message names the view
    // instead of giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
