/*
 * Binds a search toolbar laid out in a CoordinatorLayout: an app bar, a toolbar, a text input
 * layout with its edit field, and a close button. The one-argument inflate delegates with no
 * parent; the three-argument form inflates without attaching, optionally adds the root to the
 * parent, and binds it. bind looks up each child by id and throws, naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.privolor.waveradio.R;
import com.privolor.waveradio.maintab.setting.SmartTextInputLayout;

public final class ItemSearchToolbarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageButton closeButton;

  /**
   * Same object as rootView; bind sets it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final SmartTextInputLayout inputLayout;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final Toolbar toolbar;

  private ItemSearchToolbarBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextInputEditText searchInput, @NonNull SmartTextInputLayout inputLayout,
      @NonNull ImageButton closeButton, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.searchInput = searchInput;
    this.inputLayout = inputLayout;
    this.closeButton = closeButton;
    this.coordinatorLayout = coordinatorLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, inflate ignores the root's layout params and attaches nothing; the caller
    // must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it must be non-null when attachToParent is true.
    View root = inflater.inflate(2131558442, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchToolbarBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the exception after the block names the missing view.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.search_input;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.input_layout;
      SmartTextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Taken from the root with no id check; a root that is not a CoordinatorLayout throws
      // ClassCastException here.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView and coordinatorLayout are passed as the same instance.
      return new ItemSearchToolbarBinding((CoordinatorLayout) rootView, appBar, searchInput,
          inputLayout, closeButton, coordinatorLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
