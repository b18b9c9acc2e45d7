/*
 * Holds typed references to the views of the gift_overlay layout, which is always inflated into a
 * caller-given parent. inflate attaches the inflated layout to that parent and then binds against
 * the parent itself, so getRoot returns the parent and lookups search everything beneath it. bind
 * checks fifteen required children in a fixed order and throws naming the first one missing. The
 * instance is built only when all fifteen are found, and the root is stored without any cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.GiftVffView;
import com.privolor.waveradio.util.customview.WaveTextView;

/** Binding class for layout {@code R.layout.gift_overlay}. */
public final class GiftOverlayBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind. When reached through inflate, that is the caller's
   * parent, not a view from gift_overlay.
   */
  @NonNull
  private final View root;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * The Guideline fields come from ids out of numeric order: topGuideline is guideline1,
   * sideGuideline guideline2, middleGuideline guideline3, edgeGuideline guideline4 and
   * bottomGuideline guideline5.
   */
  @NonNull
  public final Guideline topGuideline;

  /**
   * Bound from R.id.layout_constraintlayout_content.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Guideline middleGuideline;

  @NonNull
  public final GiftVffView giftAnimation;

  @NonNull
  public final Guideline bottomGuideline;

  /**
   * Bound from R.id.layout_framelayout_container.
   */
  @NonNull
  public final FrameLayout frameContainer;

  /**
   * A ConstraintLayout Group is itself a View in the tree, so it is looked up and required like
   * any visible child.
   */
  @NonNull
  public final Group overlayGroup;

  @NonNull
  public final Guideline sideGuideline;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final WaveTextView titleText;

  @NonNull
  public final Guideline edgeGuideline;

  @NonNull
  public final ImageView coinIcon;

  @NonNull
  public final WaveTextView countText;

  private GiftOverlayBinding(@NonNull View root, @NonNull ImageView backgroundImage,
      @NonNull Guideline topGuideline, @NonNull ConstraintLayout contentLayout,
      @NonNull Guideline middleGuideline, @NonNull GiftVffView giftAnimation,
      @NonNull Guideline bottomGuideline, @NonNull FrameLayout frameContainer,
      @NonNull Group overlayGroup, @NonNull Guideline sideGuideline, @NonNull ImageView iconLeft,
      @NonNull ImageView iconRight, @NonNull WaveTextView titleText,
      @NonNull Guideline edgeGuideline, @NonNull ImageView coinIcon,
      @NonNull WaveTextView countText) {
    this.root = root;
    this.backgroundImage = backgroundImage;
    this.topGuideline = topGuideline;
    this.contentLayout = contentLayout;
    this.middleGuideline = middleGuideline;
    this.giftAnimation = giftAnimation;
    this.bottomGuideline = bottomGuideline;
    this.frameContainer = frameContainer;
    this.overlayGroup = overlayGroup;
    this.sideGuideline = sideGuideline;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.titleText = titleText;
    this.edgeGuideline = edgeGuideline;
    this.coinIcon = coinIcon;
    this.countText = countText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static GiftOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs even though parent is marked @NonNull, because the annotation is not enforced
    // at run time. Without it, a null parent would inflate a detached tree and then reach bind as
    // the root view.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater adds the inflated views to parent
    // and returns parent. The return value is ignored because bind works from parent directly.
    inflater.inflate(R.layout.gift_overlay, parent);
    return bind(parent);
  }

  @NonNull
  public static GiftOverlayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is assigned before each lookup so that, after a break, it still holds the id that came
    // back null. When several views are missing, only the first in this order is named.
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.layout_constraintlayout_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideline == null) {
        break missingId;
      }

      id = R.id.gift_animation;
      GiftVffView giftAnimation = ViewBindings.findChildViewById(rootView, id);
      if (giftAnimation == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.layout_framelayout_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.overlay_group;
      Group overlayGroup = ViewBindings.findChildViewById(rootView, id);
      if (overlayGroup == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline sideGuideline = ViewBindings.findChildViewById(rootView, id);
      if (sideGuideline == null) {
        break missingId;
      }

      id = R.id.icon_left;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.icon_right;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.title_text;
      WaveTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline edgeGuideline = ViewBindings.findChildViewById(rootView, id);
      if (edgeGuideline == null) {
        break missingId;
      }

      id = R.id.coin_icon;
      ImageView coinIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinIcon == null) {
        break missingId;
      }

      id = R.id.count_text;
      WaveTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View that contains all fifteen children can serve as the
      // root.
      return new GiftOverlayBinding(rootView, backgroundImage, topGuideline, contentLayout,
          middleGuideline, giftAnimation, bottomGuideline, frameContainer, overlayGroup,
          sideGuideline, iconLeft, iconRight, titleText, edgeGuideline, coinIcon, countText);
    }
    // Resources.getResourceName gives the id's package:type/entry name for the message. It throws
    // Resources.NotFoundException instead if the id is unknown to those resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
