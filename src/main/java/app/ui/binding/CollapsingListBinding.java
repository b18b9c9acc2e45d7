/*
 * Wraps an already inflated view tree whose root is a ConstraintLayout and gives typed, final
 * references to fifteen of its descendants. These include an app bar with a collapsing toolbar, a
 * search field, three RecyclerViews, two constraint Groups, and loading and error views. The class
 * has no inflate method, so callers must inflate the layout themselves and then call the static
 * bind. bind looks each view up by id in a fixed order and passes them all to the private
 * constructor. Once built, the references never change, and getRoot returns the view that was
 * passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.LoadingAnimationView;
import com.privolor.waveradio.util.customview.WaveErrorView;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class CollapsingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final Group emptyGroup;

  @NonNull
  public final Group headerGroup;

  @NonNull
  public final LoadingAnimationView loadingView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RecyclerView recentList;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final WaveErrorView errorView;

  @NonNull
  public final WaveTextView titleText;

  @NonNull
  public final WaveTextView subtitleText;

  /**
   * Only stores its arguments, because all checking happens in bind, so every field is non-null
   * once a binding exists. The parameter order follows the lookup order in bind rather than the
   * field order, so a new view must go in the same position in both.
   */
  private CollapsingListBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView bannerImage, @NonNull ImageView avatarImage,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull LoadingAnimationView loadingView,
      @NonNull Group headerGroup, @NonNull WaveTextView titleText, @NonNull RecyclerView listView,
      @NonNull RecyclerView recentList, @NonNull CoordinatorLayout coordinator,
      @NonNull AppCompatEditText searchInput, @NonNull Group emptyGroup,
      @NonNull WaveTextView subtitleText, @NonNull RecyclerView resultList,
      @NonNull WaveErrorView errorView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bannerImage = bannerImage;
    this.avatarImage = avatarImage;
    this.collapsingToolbar = collapsingToolbar;
    this.loadingView = loadingView;
    this.headerGroup = headerGroup;
    this.titleText = titleText;
    this.listView = listView;
    this.recentList = recentList;
    this.coordinator = coordinator;
    this.searchInput = searchInput;
    this.emptyGroup = emptyGroup;
    this.subtitleText = subtitleText;
    this.resultList = resultList;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsingListBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a lookup fails and control leaves the
    // labelled block, the code after it can report exactly which view was not found.
    int id;
    // A failed lookup uses a single break to jump straight to the error path after this block. The
    // only normal exit is the return at the block's end, so reaching the code past the block
    // always means a view was absent. The label shares its name with the String declared later,
    // which Java allows because labels have their own namespace.
    missingId: {
      id = R.id.appBar;
      // Lookups run top to bottom and stop at the first absent view, so if appBar and errorView
      // were both absent, the exception would name only appBar.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bannerImage;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.headerGroup;
      Group headerGroup = ViewBindings.findChildViewById(rootView, id);
      if (headerGroup == null) {
        break missingId;
      }

      id = R.id.titleText;
      WaveTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.recentList;
      RecyclerView recentList = ViewBindings.findChildViewById(rootView, id);
      if (recentList == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.searchInput;
      AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.emptyGroup;
      Group emptyGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyGroup == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      WaveTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.resultList;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.errorView;
      WaveErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root that is not a ConstraintLayout fails with
      // ClassCastException, and only after all fifteen lookups have succeeded.
      return new CollapsingListBinding((ConstraintLayout) rootView, appBar, bannerImage,
          avatarImage, collapsingToolbar, loadingView, headerGroup, titleText, listView, recentList,
          coordinator, searchInput, emptyGroup, subtitleText, resultList, errorView);
    }
    // getResourceName turns the int id into its package:type/name form for the message, and it
    // throws Resources.NotFoundException if the id has no entry in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
