/*
 * Inflates a ConstraintLayout-rooted layout and keeps typed references to eighteen views: buttons,
 * images, text views and three ConstraintLayout Group helpers. Seventeen of the views are found by
 * id, and controlsPanel is the root itself. inflate creates the tree unattached, optionally adds
 * it to the parent, and passes the root to bind. bind resolves the children one at a time in a
 * fixed order. It returns a binding only if every lookup succeeds; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class PlayerControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so bind accepts any view class under its id; callers must cast
   * before using widget-specific methods.
   */
  @NonNull
  public final View container;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final ImageView iconImage;

  /**
   * Refers to the root view, not to a child, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout controlsPanel;

  @NonNull
  public final WaveButton firstButton;

  /**
   * Group helpers are found by id like ordinary views, and a missing one fails bind the same way.
   */
  @NonNull
  public final Group firstGroup;

  @NonNull
  public final WaveTextView firstText;

  @NonNull
  public final WaveButton secondButton;

  @NonNull
  public final WaveTextView secondText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Group secondGroup;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final WaveButton thirdButton;

  @NonNull
  public final Group thirdGroup;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final WaveTextView thirdText;

  private PlayerControlsBinding(@NonNull ConstraintLayout rootView, @NonNull View container,
      @NonNull ImageView backgroundImage, @NonNull ImageButton button,
      @NonNull ImageView iconImage, @NonNull ConstraintLayout controlsPanel,
      @NonNull WaveButton firstButton, @NonNull Group firstGroup,
      @NonNull WaveTextView firstText, @NonNull WaveButton secondButton,
      @NonNull WaveTextView secondText, @NonNull ImageView image, @NonNull Group secondGroup,
      @NonNull TextView infoText, @NonNull TextView detailText, @NonNull WaveButton thirdButton,
      @NonNull Group thirdGroup, @NonNull TextView thirdLabel, @NonNull WaveTextView thirdText) {
    this.rootView = rootView;
    this.container = container;
    this.backgroundImage = backgroundImage;
    this.button = button;
    this.iconImage = iconImage;
    this.controlsPanel = controlsPanel;
    this.firstButton = firstButton;
    this.firstGroup = firstGroup;
    this.firstText = firstText;
    this.secondButton = secondButton;
    this.secondText = secondText;
    this.image = image;
    this.secondGroup = secondGroup;
    this.infoText = infoText;
    this.detailText = detailText;
    this.thirdButton = thirdButton;
    this.thirdGroup = thirdGroup;
    this.thirdLabel = thirdLabel;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to it separately below, and
    // only on request.
    View root = inflater.inflate(2131558578, parent, false);
    // Requesting attachment with a null parent throws from addView before any binding is created.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in ascending id order, which also decides which missing view is reported: only
      // the first absent one appears in the exception.
      id = 2131361954;
      // Assigning to View performs no narrowing cast, unlike the typed lookups below, where a view
      // of the wrong class throws ClassCastException at the assignment.
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131361960;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = 2131362175;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131362181;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The root is cast rather than searched for. If the first four lookups succeed but the root
      // is not a ConstraintLayout, bind fails here with ClassCastException instead of the
      // missing-view message.
      ConstraintLayout controlsPanel = (ConstraintLayout) rootView;

      id = 2131362504;
      WaveButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131362505;
      Group firstGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstGroup == null) {
        break missingId;
      }

      id = 2131362507;
      WaveTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131362622;
      WaveButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131362623;
      WaveTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131362670;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131362748;
      Group secondGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondGroup == null) {
        break missingId;
      }

      id = 2131363033;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = 2131363182;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131363542;
      WaveButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = 2131363543;
      Group thirdGroup = ViewBindings.findChildViewById(rootView, id);
      if (thirdGroup == null) {
        break missingId;
      }

      id = 2131363545;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = 2131363546;
      WaveTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // Arguments are positional, and several share a type (three WaveButton, three Group, and
      // more than one TextView and WaveTextView). A swap among same-typed arguments would compile
      // yet bind the wrong views.
      return new PlayerControlsBinding((ConstraintLayout) rootView, container, backgroundImage,
          button, iconImage, controlsPanel, firstButton, firstGroup, firstText, secondButton,
          secondText, image, secondGroup, infoText, detailText, thirdButton, thirdGroup,
          thirdLabel, thirdText);
    }
    // Only reached through a break, with id left at the failed lookup. For example, if the first
    // nine lookups succeed but the image is absent, id holds the image's id, and the six later ids
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
