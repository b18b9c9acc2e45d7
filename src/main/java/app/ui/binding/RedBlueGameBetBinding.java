/*
 * Binds a layout rooted in a ConstraintLayout with a RedBlueGameBetView, a status LinearLayout, an
 * icon, a RedBlueGameRecordsView, result and status animation views and a title. inflate creates
 * the layout from its resource, optionally adds it to the parent, then calls bind. bind looks up
 * the seven children by id one after another and builds the object only after all are found, so no
 * public view field is null. A missing child stops binding with a NullPointerException naming its
 * resource. contentLayout is not looked up; it is taken from the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.live.view.games.redblue.RedBlueGameBetView;
import com.privolor.waveradio.live.view.games.redblue.RedBlueGameRecordsView;
import com.privolor.waveradio.live.view.games.redblue.RedBlueGameResultAnimationView;
import com.privolor.waveradio.live.view.games.redblue.RedBlueGameStatusAnimationView;

public final class RedBlueGameBetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RedBlueGameBetView betView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout statusBar;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RedBlueGameRecordsView recordsView;

  @NonNull
  public final RedBlueGameResultAnimationView resultAnimationView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RedBlueGameStatusAnimationView statusAnimationView;

  private RedBlueGameBetBinding(@NonNull ConstraintLayout root, @NonNull RedBlueGameBetView betView,
      @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout statusBar,
      @NonNull ImageView iconImage, @NonNull RedBlueGameRecordsView recordsView,
      @NonNull RedBlueGameResultAnimationView resultAnimationView, @NonNull TextView titleText,
      @NonNull RedBlueGameStatusAnimationView statusAnimationView) {
    this.root = root;
    this.betView = betView;
    this.contentLayout = contentLayout;
    this.statusBar = statusBar;
    this.iconImage = iconImage;
    this.recordsView = recordsView;
    this.resultAnimationView = resultAnimationView;
    this.titleText = titleText;
    this.statusAnimationView = statusAnimationView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RedBlueGameBetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView call below does. So the view passed to bind is always
    // the inflated root rather than the parent.
    View root = inflater.inflate(2131558945, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RedBlueGameBetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The bet view is checked first, so if the layout lacks it the error names its resource and
      // no later lookups run.
      id = 2131362014;
      RedBlueGameBetView betView = ViewBindings.findChildViewById(rootView, id);
      if (betView == null) {
        break missingId;
      }

      // contentLayout is the root cast to ConstraintLayout, so it and getRoot() refer to the same
      // view. If the root has another type, this cast throws ClassCastException before the
      // remaining children are searched.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131362671;
      LinearLayout statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = 2131362746;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131363264;
      RedBlueGameRecordsView recordsView = ViewBindings.findChildViewById(rootView, id);
      if (recordsView == null) {
        break missingId;
      }

      id = 2131363300;
      RedBlueGameResultAnimationView resultAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (resultAnimationView == null) {
        break missingId;
      }

      id = 2131363443;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363515;
      RedBlueGameStatusAnimationView statusAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (statusAnimationView == null) {
        break missingId;
      }

      return new RedBlueGameBetBinding((ConstraintLayout) rootView, betView, contentLayout,
          statusBar, iconImage, recordsView, resultAnimationView, titleText, statusAnimationView);
    }
    // Reached only through a break, this resolves the id recorded at that point to its full
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
