/*
 * Finds the twenty-nine child views of a purchase layout by id and keeps them in final fields,
 * with a FrameLayout as root. inflate always inflates detached, optionally adds the root to the
 * parent, and then calls bind. bind looks up each view in a fixed order. It either returns a
 * binding with every field filled or throws NullPointerException naming the first id it could not
 * find, so there is never a partly bound result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.billing.PurchaseItemView;
import com.privolor.waveradio.util.customview.PurchaseCountdownView;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class PurchaseBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the view it receives to that class; getRoot returns
   * the same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView badgeIcon;

  /**
   * Guidelines, Barriers and Groups are ConstraintLayout helpers that draw nothing. They are kept
   * so code can change positioning or the visibility of the views a Group references.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final PurchaseCountdownView countdownView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Barrier footerBarrier;

  @NonNull
  public final Group footerGroup;

  @NonNull
  public final TextView footerLabel;

  @NonNull
  public final ImageView footerIcon;

  @NonNull
  public final WaveTextView footerText;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView headerText;

  /**
   * The seven item views are each found under their own id, and bind fails if any one of them is
   * absent.
   */
  @NonNull
  public final PurchaseItemView purchaseItem1;

  @NonNull
  public final PurchaseItemView purchaseItem2;

  @NonNull
  public final PurchaseItemView purchaseItem3;

  @NonNull
  public final PurchaseItemView purchaseItem4;

  @NonNull
  public final PurchaseItemView purchaseItem5;

  @NonNull
  public final PurchaseItemView purchaseItem6;

  @NonNull
  public final PurchaseItemView purchaseItem7;

  @NonNull
  public final Barrier priceBarrier;

  @NonNull
  public final Group priceGroup;

  @NonNull
  public final WaveTextView priceText;

  @NonNull
  public final Barrier subtitleBarrier;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final WaveTextView restoreText;

  @NonNull
  public final WaveTextView termsText;

  /**
   * Parameter order follows the lookup order in bind, not the order in which the fields are
   * declared. A new view has to go into the same position in both places.
   */
  private PurchaseBinding(@NonNull FrameLayout rootView, @NonNull TextView footerLabel,
      @NonNull Group footerGroup, @NonNull View divider, @NonNull Barrier footerBarrier,
      @NonNull ImageView badgeIcon, @NonNull WaveTextView footerText,
      @NonNull PurchaseCountdownView countdownView, @NonNull ConstraintLayout bottomLayout,
      @NonNull Guideline bottomGuideline,
      @NonNull PurchaseItemView purchaseItem1, @NonNull PurchaseItemView purchaseItem2,
      @NonNull PurchaseItemView purchaseItem3, @NonNull PurchaseItemView purchaseItem4,
      @NonNull PurchaseItemView purchaseItem5, @NonNull PurchaseItemView purchaseItem6,
      @NonNull PurchaseItemView purchaseItem7, @NonNull Group priceGroup,
      @NonNull WaveTextView priceText, @NonNull TextView headerText, @NonNull Barrier priceBarrier,
      @NonNull ImageView footerIcon, @NonNull TextView subtitleText,
      @NonNull Barrier subtitleBarrier, @NonNull ImageView icon, @NonNull Guideline guideline,
      @NonNull ScrollView scrollView, @NonNull ConstraintLayout contentLayout,
      @NonNull WaveTextView restoreText, @NonNull WaveTextView termsText) {
    this.rootView = rootView;
    this.footerLabel = footerLabel;
    this.footerGroup = footerGroup;
    this.divider = divider;
    this.footerBarrier = footerBarrier;
    this.badgeIcon = badgeIcon;
    this.footerText = footerText;
    this.countdownView = countdownView;
    this.bottomLayout = bottomLayout;
    this.bottomGuideline = bottomGuideline;
    this.purchaseItem1 = purchaseItem1;
    this.purchaseItem2 = purchaseItem2;
    this.purchaseItem3 = purchaseItem3;
    this.purchaseItem4 = purchaseItem4;
    this.purchaseItem5 = purchaseItem5;
    this.purchaseItem6 = purchaseItem6;
    this.purchaseItem7 = purchaseItem7;
    this.priceGroup = priceGroup;
    this.priceText = priceText;
    this.headerText = headerText;
    this.priceBarrier = priceBarrier;
    this.footerIcon = footerIcon;
    this.subtitleText = subtitleText;
    this.subtitleBarrier = subtitleBarrier;
    this.icon = icon;
    this.guideline = guideline;
    this.scrollView = scrollView;
    this.contentLayout = contentLayout;
    this.restoreText = restoreText;
    this.termsText = termsText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root passed to bind, already cast to FrameLayout.
    return rootView;
  }

  @NonNull
  public static PurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout parameters without adding
    // the view. The view is added only when attachToParent is true, once inflation has finished.
    View root = inflater.inflate(2131558520, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static PurchaseBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that its last value survives the break and
    // reaches the error message.
    int id;
    missingId: {
      // Each lookup stores its id first and breaks out at the first null. Later views are not
      // searched, so one missing view hides any other missing ones.
      id = 2131361950;
      // A view that has this id but another type fails with ClassCastException at this assignment,
      // not at the null test.
      TextView footerLabel = ViewBindings.findChildViewById(rootView, id);
      if (footerLabel == null) {
        break missingId;
      }

      id = 2131362000;
      Group footerGroup = ViewBindings.findChildViewById(rootView, id);
      if (footerGroup == null) {
        break missingId;
      }

      id = 2131362015;
      // Typed as plain View, so any view class with this id passes the lookup.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362017;
      Barrier footerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (footerBarrier == null) {
        break missingId;
      }

      id = 2131362174;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = 2131362184;
      WaveTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131362254;
      PurchaseCountdownView countdownView = ViewBindings.findChildViewById(rootView, id);
      if (countdownView == null) {
        break missingId;
      }

      id = 2131362318;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131362413;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = 2131362775;
      PurchaseItemView purchaseItem1 = ViewBindings.findChildViewById(rootView, id);
      if (purchaseItem1 == null) {
        break missingId;
      }

      id = 2131362776;
      PurchaseItemView purchaseItem2 = ViewBindings.findChildViewById(rootView, id);
      if (purchaseItem2 == null) {
        break missingId;
      }

      id = 2131362777;
      PurchaseItemView purchaseItem3 = ViewBindings.findChildViewById(rootView, id);
      if (purchaseItem3 == null) {
        break missingId;
      }

      id = 2131362778;
      PurchaseItemView purchaseItem4 = ViewBindings.findChildViewById(rootView, id);
      if (purchaseItem4 == null) {
        break missingId;
      }

      id = 2131362779;
      PurchaseItemView purchaseItem5 = ViewBindings.findChildViewById(rootView, id);
      if (purchaseItem5 == null) {
        break missingId;
      }

      id = 2131362780;
      PurchaseItemView purchaseItem6 = ViewBindings.findChildViewById(rootView, id);
      if (purchaseItem6 == null) {
        break missingId;
      }

      id = 2131362781;
      PurchaseItemView purchaseItem7 = ViewBindings.findChildViewById(rootView, id);
      if (purchaseItem7 == null) {
        break missingId;
      }

      // Lookups run in ascending order of the numeric ids, not in field order, so the reported id
      // is the first missing one in that order.
      id = 2131362830;
      Group priceGroup = ViewBindings.findChildViewById(rootView, id);
      if (priceGroup == null) {
        break missingId;
      }

      id = 2131362831;
      WaveTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = 2131362832;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = 2131362857;
      Barrier priceBarrier = ViewBindings.findChildViewById(rootView, id);
      if (priceBarrier == null) {
        break missingId;
      }

      id = 2131362860;
      ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      id = 2131363018;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363313;
      Barrier subtitleBarrier = ViewBindings.findChildViewById(rootView, id);
      if (subtitleBarrier == null) {
        break missingId;
      }

      id = 2131363320;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131363504;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131363550;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131363622;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131363623;
      WaveTextView restoreText = ViewBindings.findChildViewById(rootView, id);
      if (restoreText == null) {
        break missingId;
      }

      id = 2131363625;
      WaveTextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout. On any other view class it throws
      // ClassCastException here, after all the lookups have succeeded.
      return new PurchaseBinding((FrameLayout) rootView, footerLabel, footerGroup, divider,
          footerBarrier, badgeIcon, footerText, countdownView, bottomLayout, bottomGuideline,
          purchaseItem1, purchaseItem2, purchaseItem3, purchaseItem4, purchaseItem5,
          purchaseItem6, purchaseItem7, priceGroup, priceText, headerText, priceBarrier,
          footerIcon, subtitleText, subtitleBarrier, icon, guideline, scrollView, contentLayout,
          restoreText, termsText);
    }
    // getResourceName turns the numeric id into its resource name for the message. It throws
    // Resources.NotFoundException if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
