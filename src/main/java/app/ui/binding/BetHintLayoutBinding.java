/*
 * Holds typed references to the views of the bet_hint_layout so callers can reach them without
 * repeated lookups. inflate creates the layout, optionally adds it to a parent, and hands the
 * layout's own root to bind. bind fetches each required child by ID in a fixed order, then either
 * builds the binding or throws naming the first ID it could not find. All references are final and
 * set once in the private constructor, so a binding reflects the view tree as it was at bind time.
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
import com.privolor.waveradio.live.view.games.BetHintView;

public final class BetHintLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BetHintView betHint;

  @NonNull
  public final ImageView chipLeft;

  @NonNull
  public final ImageView chipRight;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final View overlay;

  private BetHintLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View overlay,
      @NonNull BetHintView betHint, @NonNull ImageView chipLeft, @NonNull ImageView chipRight,
      @NonNull ConstraintLayout panel, @NonNull ImageView iconOne, @NonNull ImageView iconTwo,
      @NonNull ImageView iconThree, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout frameContainer) {
    this.rootView = rootView;
    this.overlay = overlay;
    this.betHint = betHint;
    this.chipLeft = chipLeft;
    this.chipRight = chipRight;
    this.panel = panel;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.contentLayout = contentLayout;
    this.frameContainer = frameContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BetHintLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose, because when attaching, LayoutInflater returns the parent
    // rather than the inflated view, and bind needs the layout's own root. The view is then added
    // to parent by hand.
    View root = inflater.inflate(R.layout.bet_hint_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BetHintLayoutBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup assigns id before searching and leaves the block on the first null, so only a
    // complete set reaches the return. If both chip_left and panel are missing, for example, the
    // exception names chip_left because it is checked first.
    missingId: {
      id = R.id.bet_overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.bet_hint;
      BetHintView betHint = ViewBindings.findChildViewById(rootView, id);
      if (betHint == null) {
        break missingId;
      }

      id = R.id.chip_left;
      ImageView chipLeft = ViewBindings.findChildViewById(rootView, id);
      if (chipLeft == null) {
        break missingId;
      }

      id = R.id.chip_right;
      ImageView chipRight = ViewBindings.findChildViewById(rootView, id);
      if (chipRight == null) {
        break missingId;
      }

      id = R.id.panel;
      ConstraintLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.bet_icon_one;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.bet_icon_two;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.bet_icon_three;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // here with ClassCastException instead of the missing-ID error.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      return new BetHintLayoutBinding((ConstraintLayout) rootView, overlay, betHint, chipLeft,
          chipRight, panel, iconOne, iconTwo, iconThree, contentLayout, frameContainer);
    }
    // Reached only through a break, so id is the resource that was not found; getResourceName
    // turns it into its readable package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
