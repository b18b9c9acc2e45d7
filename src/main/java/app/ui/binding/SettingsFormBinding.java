/*
 * Declares the views and view-model slot of a cashout form as an abstract data-binding base. A
 * subclass such as KycFragmentJpBinding maps the inflated tree into an array and passes the views
 * to this constructor. The constructor stores them in public final fields that callers read
 * directly. The bindable viewModel field is shared with the subclass: it writes the field in
 * setViewModel and reads it when a button is tapped. This class itself attaches no listeners and
 * runs no bindings.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.cashout.CashoutViewModel;

import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;
import com.privolor.waveradio.util.customview.edit_text.WaveEditTextView;

public abstract class SettingsFormBinding extends ViewDataBinding {
  @NonNull
  public final WaveEditTextView firstEditField;

  @NonNull
  public final WaveEditTextView secondEditField;

  @NonNull
  public final WaveEditTextView thirdEditField;

  @NonNull
  public final WaveEditTextView fourthEditField;

  @NonNull
  public final WaveEditTextView fifthEditField;

  @NonNull
  public final WaveEditTextView sixthEditField;

  @NonNull
  public final WaveEditTextView seventhEditField;

  @NonNull
  public final WaveEditTextView eighthEditField;

  @NonNull
  public final WaveEditTextView ninthEditField;

  /**
   * KycFragmentJpBinding attaches a click listener to this button and to cancelButton. The other
   * views here receive nothing from the binding and are left for callers to set up.
   */
  @NonNull
  public final WaveButton saveButton;

  @NonNull
  public final WaveEditTextView tenthEditField;

  @NonNull
  public final WaveTextView titleText;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final WaveEditTextView eleventhEditField;

  @NonNull
  public final LinearLayout topRowLayout;

  @NonNull
  public final WaveEditTextView twelfthEditField;

  /**
   * Not the layout root. KycFragmentJpBinding passes a nested ConstraintLayout here and keeps the
   * actual root in its own rootLayout2.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final WaveEditTextView thirteenthEditField;

  @NonNull
  public final LinearLayout bottomRowLayout;

  @NonNull
  public final WaveTextView footerText;

  @NonNull
  public final WaveEditTextView fourteenthEditField;

  @NonNull
  public final WaveEditTextView fifteenthEditField;

  @NonNull
  public final WaveEditTextView sixteenthEditField;

  @NonNull
  public final WaveEditTextView seventeenthEditField;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final WaveTextView noteText;

  @NonNull
  public final WaveButton cancelButton;

  @NonNull
  public final WaveTextView hintText;

  @NonNull
  public final WaveTextView captionText;

  @NonNull
  public final LinearLayout actionRowLayout;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected CashoutViewModel viewModel;

  /**
   * Parameters must arrive in exactly this order. Most share the type WaveEditTextView, so
   * swapping two in a subclass call still compiles but stores the wrong view in a field.
   */
  protected SettingsFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WaveEditTextView firstEditField, WaveEditTextView secondEditField,
      WaveEditTextView thirdEditField, WaveEditTextView fourthEditField,
      WaveEditTextView fifthEditField, WaveEditTextView sixthEditField,
      WaveEditTextView seventhEditField, WaveEditTextView eighthEditField,
      WaveEditTextView ninthEditField, WaveButton saveButton, WaveEditTextView tenthEditField,
      WaveTextView titleText, ImageView headerImage, WaveEditTextView eleventhEditField,
      LinearLayout topRowLayout, WaveEditTextView twelfthEditField, ConstraintLayout rootLayout,
      WaveEditTextView thirteenthEditField, LinearLayout bottomRowLayout, WaveTextView footerText,
      WaveEditTextView fourteenthEditField, WaveEditTextView fifteenthEditField,
      WaveEditTextView sixteenthEditField, WaveEditTextView seventeenthEditField,
      ScrollView contentScroll, WaveTextView noteText, WaveButton cancelButton,
      WaveTextView hintText, WaveTextView captionText, LinearLayout actionRowLayout,
      Toolbar toolbar) {
    // _localFieldCount is the number of observable fields the subclass tracks.
    // KycFragmentJpBinding passes 0, matching its onFieldChange, which always returns false.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstEditField = firstEditField;
    this.secondEditField = secondEditField;
    this.thirdEditField = thirdEditField;
    this.fourthEditField = fourthEditField;
    this.fifthEditField = fifthEditField;
    this.sixthEditField = sixthEditField;
    this.seventhEditField = seventhEditField;
    this.eighthEditField = eighthEditField;
    this.ninthEditField = ninthEditField;
    this.saveButton = saveButton;
    this.tenthEditField = tenthEditField;
    this.titleText = titleText;
    this.headerImage = headerImage;
    this.eleventhEditField = eleventhEditField;
    this.topRowLayout = topRowLayout;
    this.twelfthEditField = twelfthEditField;
    this.rootLayout = rootLayout;
    this.thirteenthEditField = thirteenthEditField;
    this.bottomRowLayout = bottomRowLayout;
    this.footerText = footerText;
    this.fourteenthEditField = fourteenthEditField;
    this.fifteenthEditField = fifteenthEditField;
    this.sixteenthEditField = sixteenthEditField;
    this.seventeenthEditField = seventeenthEditField;
    this.contentScroll = contentScroll;
    this.noteText = noteText;
    this.cancelButton = cancelButton;
    this.hintText = hintText;
    this.captionText = captionText;
    this.actionRowLayout = actionRowLayout;
    this.toolbar = toolbar;
  }

  /**
   * Implementations store the model in viewModel, set a dirty bit and request a rebind, as
   * KycFragmentJpBinding does. Its setVariable also routes variable id 18 here.
   */
  public abstract void setViewModel(@Nullable CashoutViewModel viewModel);
}
