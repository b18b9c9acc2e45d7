/*
 * Wraps a layout that holds a category tab row and a ViewPager2 pager. inflate builds it from a
 * fixed layout resource and passes it to bind, which finds the tabs and then the pager by ID under
 * the root. If either is missing, bind throws a NullPointerException naming the resource of the
 * first absent view, checked in that order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.privolor.waveradio.maintab.view.WaveCategoryTabLayout;

public final class CategoryTabPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WaveCategoryTabLayout categoryTabs;

  @NonNull
  public final ViewPager2 pager;

  private CategoryTabPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull WaveCategoryTabLayout categoryTabs, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.categoryTabs = categoryTabs;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryTabPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for its layout params. The view is added to it by hand below when
    // attachToParent is true.
    View root = inflater.inflate(2131558608, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryTabPagerBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the error can name the missing one.
    int id;
    missingId: {
      id = 2131363564;
      WaveCategoryTabLayout categoryTabs = ViewBindings.findChildViewById(rootView, id);
      if (categoryTabs == null) {
        break missingId;
      }

      id = 2131363790;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException even though
      // both lookups have succeeded.
      return new CategoryTabPagerBinding((ConstraintLayout) rootView, categoryTabs, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
