/*
 * Binds a tabbed screen layout: a ConstraintLayout root around an app bar, a collapsing toolbar, a
 * banner, a tab layout, a pager, a sort button, several images, a title and a nested header
 * layout. inflate creates the layout detached, adds it to parent on request and binds it. bind
 * runs twelve lookups in a fixed order, one of them wrapped as a nested binding. The first missing
 * id stops the process and becomes the exception message. The root is cast only after all lookups
 * succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.privolor.waveradio.maintab.view.WaveCategoryTabLayout;
import com.privolor.waveradio.maintab.view.banner.BannerView;
import com.privolor.waveradio.util.customview.LivesSortButton;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class MainTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final BannerView banner;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Wraps the nested layout found by its own id, giving access to that layout's views through one
   * more binding object.
   */
  @NonNull
  public final LoadingRowBinding headerBinding;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView avatarImage;

  /**
   * Looked up by id like the other children, so it sits below the root rather than being the root
   * itself.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final LivesSortButton sortButton;

  @NonNull
  public final WaveCategoryTabLayout tabLayout;

  @NonNull
  public final WaveTextView titleText;

  @NonNull
  public final ViewPager2 viewPager;

  private MainTabBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull BannerView banner, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull LoadingRowBinding headerBinding, @NonNull ImageView backgroundImage,
      @NonNull ImageView avatarImage, @NonNull CoordinatorLayout coordinator,
      @NonNull ImageView closeImage, @NonNull LivesSortButton sortButton,
      @NonNull WaveCategoryTabLayout tabLayout, @NonNull WaveTextView titleText,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.banner = banner;
    this.collapsingToolbar = collapsingToolbar;
    this.headerBinding = headerBinding;
    this.backgroundImage = backgroundImage;
    this.avatarImage = avatarImage;
    this.coordinator = coordinator;
    this.closeImage = closeImage;
    this.sortButton = sortButton;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout parameters only, and passing false leaves attachment to the addView
    // call below.
    View root = inflater.inflate(2131558586, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first required view that was not found.
    int id;
    // Example: if the banner is found but the collapsing toolbar is not, id still holds the
    // toolbar's value on exit. The message then names that toolbar, and the later views are never
    // searched.
    missingId: {
      id = 2131361928;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131362002;
      BannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = 2131362187;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = 2131362564;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested binding is created as soon as its root is found, before the remaining eight
      // lookups run.
      LoadingRowBinding headerBinding = LoadingRowBinding.bind(header);

      id = 2131362849;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = 2131363020;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131363332;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = 2131363381;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = 2131363475;
      LivesSortButton sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = 2131363564;
      WaveCategoryTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131363630;
      WaveTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363790;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The ConstraintLayout cast on the root runs only here, so a root of another type fails with
      // a ClassCastException after every child was found.
      return new MainTabBinding((ConstraintLayout) rootView, appBar, banner, collapsingToolbar,
          headerBinding, backgroundImage, avatarImage, coordinator, closeImage, sortButton,
          tabLayout, titleText, viewPager);
    }
    // The name is read from the app's resources, so the stored id must be a defined resource for
    // the message to be built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
