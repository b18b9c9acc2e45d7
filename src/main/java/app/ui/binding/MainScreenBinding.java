/*
 * Binds the main screen's layout: a CoordinatorLayout root plus 41 further views found by id
 * inside it, among them an app bar with a collapsing toolbar, a tab layout, a ViewPager2, a bottom
 * toolbar and several WaveTextView views. Callers use one of two inflate overloads, both ending in
 * bind, or call bind directly on a tree that is already inflated. bind fills local variables one
 * lookup at a time and either returns a fully populated instance or throws, naming the first id it
 * could not find. Only bind can create an instance, so no public field is ever null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.wang.avi.AVLoadingIndicatorView;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class MainScreenBinding implements ViewBinding {
  /**
   * Holds the same object as coordinatorLayout. getRoot returns it, typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView distanceIcon;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ConstraintLayout collapsingContent;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView frequencyText;

  @NonNull
  public final WaveTextView distanceText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final ImageView favoriteButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final WaveTextView infoText;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final TextView topTitleText;

  /**
   * divider, viewSeparator and topDivider are typed as plain View, so any view class at their ids
   * is accepted and these steps can fail only because a view is absent.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AVLoadingIndicatorView loadingIndicator;

  @NonNull
  public final ImageView viewRadio;

  @NonNull
  public final WaveTextView nameEngText;

  /**
   * A ConstraintLayout Group. Setting its visibility or elevation applies that setting to every
   * view it references in the layout, rather than to a view of its own.
   */
  @NonNull
  public final Group frequencyGroup;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView footerImage;

  @NonNull
  public final ProgressBar bottomProgress;

  @NonNull
  public final ImageButton backButton;

  /**
   * Not looked up by id. bind fills it by casting the root itself, so this field and rootView
   * always refer to one view.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final View viewSeparator;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final ConstraintLayout bottomToolbar;

  @NonNull
  public final TextView warningText;

  @NonNull
  public final WaveTextView nameUrduText;

  @NonNull
  public final WaveTextView stationNameText;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarImage;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final WaveTextView toolbarTitle;

  @NonNull
  public final View topDivider;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Takes each view in field order and only stores it. The non-null guarantees come from the
   * checks in bind, not from this constructor.
   */
  private MainScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView dateText,
      @NonNull AppBarLayout appBar, @NonNull ImageView backgroundImage,
      @NonNull ImageView distanceIcon, @NonNull ImageButton closeButton,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ConstraintLayout collapsingContent, @NonNull TextView detailText,
      @NonNull TextView frequencyText, @NonNull WaveTextView distanceText,
      @NonNull TextView nameText, @NonNull ImageView downloadButton,
      @NonNull ImageView favoriteButton, @NonNull ImageView logoImage,
      @NonNull WaveTextView infoText, @NonNull ImageView shareButton,
      @NonNull TextView topTitleText, @NonNull View divider,
      @NonNull AVLoadingIndicatorView loadingIndicator, @NonNull ImageView viewRadio,
      @NonNull WaveTextView nameEngText, @NonNull Group frequencyGroup,
      @NonNull ImageView headerImage, @NonNull ImageView footerImage,
      @NonNull ProgressBar bottomProgress, @NonNull ImageButton backButton,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull View viewSeparator,
      @NonNull ImageButton menuButton, @NonNull ConstraintLayout bottomToolbar,
      @NonNull TextView warningText, @NonNull WaveTextView nameUrduText,
      @NonNull WaveTextView stationNameText, @NonNull TabLayout tabLayout,
      @NonNull TextView subtitleText, @NonNull Toolbar toolbar, @NonNull ImageView toolbarImage,
      @NonNull LinearLayout toolbarLayout, @NonNull WaveTextView toolbarTitle,
      @NonNull View topDivider, @NonNull ViewPager2 viewPager,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.appBar = appBar;
    this.backgroundImage = backgroundImage;
    this.distanceIcon = distanceIcon;
    this.closeButton = closeButton;
    this.collapsingToolbar = collapsingToolbar;
    this.collapsingContent = collapsingContent;
    this.detailText = detailText;
    this.frequencyText = frequencyText;
    this.distanceText = distanceText;
    this.nameText = nameText;
    this.downloadButton = downloadButton;
    this.favoriteButton = favoriteButton;
    this.logoImage = logoImage;
    this.infoText = infoText;
    this.shareButton = shareButton;
    this.topTitleText = topTitleText;
    this.divider = divider;
    this.loadingIndicator = loadingIndicator;
    this.viewRadio = viewRadio;
    this.nameEngText = nameEngText;
    this.frequencyGroup = frequencyGroup;
    this.headerImage = headerImage;
    this.footerImage = footerImage;
    this.bottomProgress = bottomProgress;
    this.backButton = backButton;
    this.coordinatorLayout = coordinatorLayout;
    this.viewSeparator = viewSeparator;
    this.menuButton = menuButton;
    this.bottomToolbar = bottomToolbar;
    this.warningText = warningText;
    this.nameUrduText = nameUrduText;
    this.stationNameText = stationNameText;
    this.tabLayout = tabLayout;
    this.subtitleText = subtitleText;
    this.toolbar = toolbar;
    this.toolbarImage = toolbarImage;
    this.toolbarLayout = toolbarLayout;
    this.toolbarTitle = toolbarTitle;
    this.topDivider = topDivider;
    this.viewPager = viewPager;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no LayoutParams from a parent. The root's layout
    // attributes in the file therefore have no container to apply to, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the item binding, the inflater never attaches by itself. A non-null parent only
    // supplies layout parameters, and adding the view happens below when asked. With
    // attachToParent true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(2131558460, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id still set.
    int id;
    // Each step stores its id before the lookup, and the ids rise in numeric order through the
    // block. So when several views are missing, the lowest one is reported. For example, if both
    // the frequencyText id and the tabLayout id are absent, bind stops at frequencyText and the
    // message names only that id.
    missingId: {
      id = 2131361889;
      // findChildViewById returns null when no view carries the id. If a view with the id exists
      // but is of another class, the cast implied by this assignment throws ClassCastException,
      // and the null check is never reached.
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131361924;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131361959;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = 2131361960;
      ImageView distanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (distanceIcon == null) {
        break missingId;
      }

      id = 2131362174;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = 2131362186;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = 2131362188;
      ConstraintLayout collapsingContent = ViewBindings.findChildViewById(rootView, id);
      if (collapsingContent == null) {
        break missingId;
      }

      id = 2131362308;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131362364;
      TextView frequencyText = ViewBindings.findChildViewById(rootView, id);
      if (frequencyText == null) {
        break missingId;
      }

      id = 2131362552;
      WaveTextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = 2131362558;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131362592;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = 2131362669;
      ImageView favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = 2131362706;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = 2131362708;
      WaveTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = 2131362795;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = 2131362874;
      TextView topTitleText = ViewBindings.findChildViewById(rootView, id);
      if (topTitleText == null) {
        break missingId;
      }

      id = 2131362882;
      // The lookup is generic, so assigning its result to View performs no narrowing cast. Only a
      // null result can stop this step.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362896;
      // The declared type is a class from an external loading-indicator library, so the view at
      // this id must be an instance of it or the assignment throws.
      AVLoadingIndicatorView loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = 2131362901;
      ImageView viewRadio = ViewBindings.findChildViewById(rootView, id);
      if (viewRadio == null) {
        break missingId;
      }

      id = 2131362902;
      WaveTextView nameEngText = ViewBindings.findChildViewById(rootView, id);
      if (nameEngText == null) {
        break missingId;
      }

      id = 2131362904;
      // A Group is itself a view with an id in the layout, so it is found the same way as visible
      // views.
      Group frequencyGroup = ViewBindings.findChildViewById(rootView, id);
      if (frequencyGroup == null) {
        break missingId;
      }

      id = 2131362959;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = 2131363171;
      ImageView footerImage = ViewBindings.findChildViewById(rootView, id);
      if (footerImage == null) {
        break missingId;
      }

      id = 2131363174;
      ProgressBar bottomProgress = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgress == null) {
        break missingId;
      }

      id = 2131363292;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The root is cast here instead of being looked up, after the first 26 lookups have passed.
      // A root that is not a CoordinatorLayout therefore throws ClassCastException only once those
      // lookups succeed. This step leaves id unchanged, so it cannot be the one named in the
      // missing-view message.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = 2131363446;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      id = 2131363447;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = 2131363516;
      ConstraintLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = 2131363527;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      id = 2131363538;
      WaveTextView nameUrduText = ViewBindings.findChildViewById(rootView, id);
      if (nameUrduText == null) {
        break missingId;
      }

      id = 2131363540;
      WaveTextView stationNameText = ViewBindings.findChildViewById(rootView, id);
      if (stationNameText == null) {
        break missingId;
      }

      id = 2131363564;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // detailText, closeButton and subtitleText use the same id values as the item binding, since
      // resource ids are shared across the app. Each binding searches only under the root it is
      // given, so the shared values do not mix views from the two layouts.
      id = 2131363630;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363645;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131363648;
      ImageView toolbarImage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImage == null) {
        break missingId;
      }

      id = 2131363649;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = 2131363650;
      WaveTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = 2131363770;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = 2131363790;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = 2131363801;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // coordinatorLayout is passed twice, once to fill rootView and once to fill the public
      // coordinatorLayout field. The remaining arguments follow the constructor's parameter order,
      // which matches the field order.
      return new MainScreenBinding(coordinatorLayout, dateText, appBar, backgroundImage,
          distanceIcon, closeButton, collapsingToolbar, collapsingContent, detailText,
          frequencyText, distanceText, nameText, downloadButton, favoriteButton, logoImage,
          infoText, shareButton, topTitleText, divider, loadingIndicator, viewRadio, nameEngText,
          frequencyGroup, headerImage, footerImage, bottomProgress, backButton, coordinatorLayout,
          viewSeparator, menuButton, bottomToolbar, warningText, nameUrduText, stationNameText,
          tabLayout, subtitleText, toolbar, toolbarImage, toolbarLayout, toolbarTitle, topDivider,
          viewPager, contentLayout);
    }
    // getResourceName turns the stored id into its package:type/entry name for the message. It is
    // reached only through a break, because the block otherwise ends in the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
