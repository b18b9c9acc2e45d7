/*
 * Binds a tabbed screen in a ConstraintLayout: an image, a TabLayout, a title, a divider and a
 * ViewPager2. Two inflate overloads create the layout either detached or attached to a parent.
 * Both end in bind, which finds every child by id and throws an exception naming the first missing
 * one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class TabPagerBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final WaveTextView title;

  /**
   * Typed as a plain View and bound from the tpDivider id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ViewPager2 pager;

  private TabPagerBinding2(@NonNull ConstraintLayout rootLayout, @NonNull ImageView image,
      @NonNull TabLayout tabs, @NonNull WaveTextView title, @NonNull View divider,
      @NonNull ViewPager2 pager) {
    this.rootLayout = rootLayout;
    this.image = image;
    this.tabs = tabs;
    this.title = title;
    this.divider = divider;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root gets no layout parameters from a parent and
    // the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_pager, parent, false);
    // Setting attachToParent to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding2 bind(@NonNull View rootView) {
    int id;
    // Every break leaves id holding the lookup that failed, which is all the error path after the
    // block needs.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.title;
      WaveTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tpDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // This line is reached only after all five lookups succeeded. The ConstraintLayout cast is
      // the last check and throws ClassCastException for any other root type.
      return new TabPagerBinding2((ConstraintLayout) rootView, image, tabs, title, divider, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
