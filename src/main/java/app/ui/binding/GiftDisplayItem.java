/*
 * Binds a layout rooted in a ScrollView to seventeen typed child views: four images, text views, a
 * ConstraintLayout, a Guideline, an overlay, two plain divider views and a Toolbar. inflate, with
 * or without a parent, builds the tree from a fixed layout resource and hands it to bind. bind
 * finds every child by ID in a fixed order and passes them all to the private constructor. The
 * first child that cannot be found stops bind with a NullPointerException naming its resource, and
 * no instance is created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveTextView;

public final class GiftDisplayItem implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backImage;

  /**
   * overlay is declared as a plain View, so a view of any type with its ID satisfies the lookup.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final WaveTextView titleText;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final WaveTextView subtitleText;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final WaveTextView durationText;

  @NonNull
  public final WaveTextView countText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final Toolbar toolbar;

  private GiftDisplayItem(@NonNull ScrollView rootView, @NonNull ImageView backImage,
      @NonNull View overlay, @NonNull ImageView logoImage, @NonNull WaveTextView titleText,
      @NonNull ImageView coverImage, @NonNull WaveTextView subtitleText,
      @NonNull ConstraintLayout infoLayout, @NonNull WaveTextView durationText,
      @NonNull WaveTextView countText, @NonNull TextView dateText, @NonNull ImageView shareImage,
      @NonNull TextView authorText, @NonNull TextView descriptionText,
      @NonNull Guideline guideline, @NonNull View dividerTop, @NonNull View dividerBottom,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.overlay = overlay;
    this.logoImage = logoImage;
    this.titleText = titleText;
    this.coverImage = coverImage;
    this.subtitleText = subtitleText;
    this.infoLayout = infoLayout;
    this.durationText = durationText;
    this.countText = countText;
    this.dateText = dateText;
    this.shareImage = shareImage;
    this.authorText = authorText;
    this.descriptionText = descriptionText;
    this.guideline = guideline;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent: the root gets no layout params from a parent and is
   * not attached anywhere.
   */
  @NonNull
  public static GiftDisplayItem inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftDisplayItem inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by hand below instead of by the inflater, so attachToParent set to true
    // needs a non-null parent.
    View root = inflater.inflate(2131558457, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftDisplayItem bind(@NonNull View rootView) {
    // id holds the view looked up last, so the error can name the missing one.
    int id;
    // Each step records the ID before its lookup, so after a break the id variable still holds the
    // one that failed. The order here decides which view is named when several are missing.
    missingId: {
      id = 2131361952;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = 2131361955;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = 2131361960;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = 2131361978;
      WaveTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131361979;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131361980;
      WaveTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362492;
      // Each lookup is typed by the variable it is assigned to. A view with this ID that is not a
      // ConstraintLayout therefore fails with a ClassCastException rather than the missing-view
      // error.
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131362493;
      WaveTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = 2131362494;
      WaveTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131362495;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131362873;
      ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = 2131362875;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = 2131362876;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131363131;
      // The Guideline is treated like every other child: if it is absent, bind throws.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131363213;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = 2131363220;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      // This Toolbar is looked up by the same ID that ButtonListToolbarBinding uses for its
      // toolbar.
      id = 2131363641;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The arguments follow the lookup order and must match the constructor's parameter order.
      // Several parameters share a type, so a swap would still compile.
      return new GiftDisplayItem((ScrollView) rootView, backImage, overlay, logoImage, titleText,
          coverImage, subtitleText, infoLayout, durationText, countText, dateText, shareImage,
          authorText, descriptionText, guideline, dividerTop, dividerBottom, toolbar);
    }
    // This is reached only through a break. getResourceName turns the numeric ID into the
    // resource's name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
