/*
 * Gives typed access to a game layout rooted in a ConstraintLayout. It holds three
 * RedBlueGamePlateView fields, a CoinDeckView, several image and text views, an action WaveButton
 * and a GradientBorderView. inflate creates the layout from its resource, optionally adds it to
 * the parent and then calls bind. bind resolves fourteen children by id in a fixed order and
 * creates the binding only when each lookup succeeds, so all public view fields hold non-null
 * views. contentLayout is not a child but the root itself. Any missing child ends binding with a
 * NullPointerException naming the first absent resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.live.view.games.redblue.CoinDeckView;
import com.privolor.waveradio.live.view.games.redblue.RedBlueGamePlateView;
import com.privolor.waveradio.live.view.message.GradientBorderView;
import com.privolor.waveradio.util.customview.WaveButton;

public final class RedBlueGameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final RedBlueGamePlateView leftPlate;

  @NonNull
  public final CoinDeckView coinDeck;

  @NonNull
  public final TextView leftLabel;

  @NonNull
  public final ImageView leftBadge;

  @NonNull
  public final RedBlueGamePlateView centerPlate;

  @NonNull
  public final TextView centerLabel;

  @NonNull
  public final ImageView centerBadge;

  @NonNull
  public final WaveButton actionButton;

  @NonNull
  public final ImageView rightBadge;

  @NonNull
  public final RedBlueGamePlateView rightPlate;

  @NonNull
  public final TextView rightLabel;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final GradientBorderView borderView;

  @NonNull
  public final TextView footerText;

  private RedBlueGameBinding(@NonNull ConstraintLayout root, @NonNull ImageView leftIcon,
      @NonNull RedBlueGamePlateView leftPlate, @NonNull CoinDeckView coinDeck,
      @NonNull TextView leftLabel, @NonNull ImageView leftBadge,
      @NonNull RedBlueGamePlateView centerPlate, @NonNull TextView centerLabel,
      @NonNull ImageView centerBadge, @NonNull WaveButton actionButton,
      @NonNull ImageView rightBadge, @NonNull RedBlueGamePlateView rightPlate,
      @NonNull TextView rightLabel, @NonNull ConstraintLayout contentLayout,
      @NonNull GradientBorderView borderView, @NonNull TextView footerText) {
    this.root = root;
    this.leftIcon = leftIcon;
    this.leftPlate = leftPlate;
    this.coinDeck = coinDeck;
    this.leftLabel = leftLabel;
    this.leftBadge = leftBadge;
    this.centerPlate = centerPlate;
    this.centerLabel = centerLabel;
    this.centerBadge = centerBadge;
    this.actionButton = actionButton;
    this.rightBadge = rightBadge;
    this.rightPlate = rightPlate;
    this.rightLabel = rightLabel;
    this.contentLayout = contentLayout;
    this.borderView = borderView;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RedBlueGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return the new root. If it returned the parent, bind
    // would search and cast the wrong view. The addView call below attaches the root only when
    // asked.
    View root = inflater.inflate(2131558946, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RedBlueGameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of lookups decides which id is reported. With leftIcon present and leftPlate
      // missing, id is 2131362039 at the break, and the message gives that resource's name.
      id = 2131362036;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = 2131362039;
      RedBlueGamePlateView leftPlate = ViewBindings.findChildViewById(rootView, id);
      if (leftPlate == null) {
        break missingId;
      }

      id = 2131362179;
      CoinDeckView coinDeck = ViewBindings.findChildViewById(rootView, id);
      if (coinDeck == null) {
        break missingId;
      }

      id = 2131362212;
      TextView leftLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftLabel == null) {
        break missingId;
      }

      id = 2131362630;
      ImageView leftBadge = ViewBindings.findChildViewById(rootView, id);
      if (leftBadge == null) {
        break missingId;
      }

      id = 2131362634;
      RedBlueGamePlateView centerPlate = ViewBindings.findChildViewById(rootView, id);
      if (centerPlate == null) {
        break missingId;
      }

      id = 2131363061;
      TextView centerLabel = ViewBindings.findChildViewById(rootView, id);
      if (centerLabel == null) {
        break missingId;
      }

      id = 2131363170;
      ImageView centerBadge = ViewBindings.findChildViewById(rootView, id);
      if (centerBadge == null) {
        break missingId;
      }

      id = 2131363262;
      WaveButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131363270;
      ImageView rightBadge = ViewBindings.findChildViewById(rootView, id);
      if (rightBadge == null) {
        break missingId;
      }

      id = 2131363277;
      RedBlueGamePlateView rightPlate = ViewBindings.findChildViewById(rootView, id);
      if (rightPlate == null) {
        break missingId;
      }

      id = 2131363301;
      TextView rightLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightLabel == null) {
        break missingId;
      }

      // contentLayout is the root cast once more, and it sits between the label and border
      // lookups. So a root of another type throws ClassCastException here only after the first
      // twelve children have been found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131363809;
      GradientBorderView borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      id = 2131363810;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Every argument is non-null at this point, because each lookup above either succeeded or
      // left the block.
      return new RedBlueGameBinding((ConstraintLayout) rootView, leftIcon, leftPlate, coinDeck,
          leftLabel, leftBadge, centerPlate, centerLabel, centerBadge, actionButton, rightBadge,
          rightPlate, rightLabel, contentLayout, borderView, footerText);
    }
    // Reached only through a break, when id holds the first missing view's id. getResourceName
    // turns that id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
