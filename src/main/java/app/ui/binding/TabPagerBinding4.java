/*
 * Gives typed access to the tab_pager_4 layout: a divider, a tab strip, a toolbar and a ViewPager2
 * under a ConstraintLayout root. Either inflate overload builds the tree and passes it to bind.
 * bind looks up the four children by ID in that order and returns a binding only when all are
 * found; otherwise it throws with the name of the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.privolor.waveradio.R;

public final class TabPagerBinding4 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private TabPagerBinding4(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.divider = divider;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding4 inflate(@NonNull LayoutInflater inflater) {
    // This convenience overload passes no parent and no attach, so the root's layout params are
    // not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params. Attaching happens only through the addView
    // call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tab_pager_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding4 bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      // Lookups run divider, tab layout, toolbar, view pager; when several views are missing, the
      // error reports the earliest one in this order.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or a ClassCastException is thrown.
      return new TabPagerBinding4((ConstraintLayout) rootView, divider, tabLayout, toolbar,
          viewPager);
    }
    // id was set just before the failing lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
