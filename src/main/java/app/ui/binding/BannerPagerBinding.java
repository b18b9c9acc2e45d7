/*
 * Wraps the banner_pager layout, giving typed references to its title text, page indicator and
 * pager. inflate builds the view tree and hands its root to bind. bind looks up each child by id
 * in a fixed order, stops at the first one that is absent and throws. Otherwise it builds one
 * holder whose fields are set once and never change.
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

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveTextView;
import com.zhpan.indicator.IndicatorView;

public final class BannerPagerBinding implements ViewBinding {

/**
 * The bound view cast to ConstraintLayout; it is private and reached only through getRoot().
 */
@NonNull
private final ConstraintLayout root;

@NonNull
public final WaveTextView bannerTitle;

@NonNull
public final IndicatorView bannerIndicator;

@NonNull
public final ViewPager2 bannerPager;

private BannerPagerBinding(

 @NonNull ConstraintLayout root,

 @NonNull WaveTextView bannerTitle,

 @NonNull IndicatorView bannerIndicator,

 @NonNull ViewPager2 bannerPager) 
{
    this.root = root;
    this.bannerTitle = bannerTitle;
    this.bannerIndicator = bannerIndicator;
    this.bannerPager = bannerPager;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return root;
}


@NonNull
public static BannerPagerBinding inflate(
@NonNull LayoutInflater inflater,  @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false lets the parent supply layout params while still
    // returning the inflated root, not the parent. Attaching is then done by hand, so a true flag
    // needs a non-null parent.
    View rootView = inflater.inflate(R.layout.banner_pager, parent, false);
    if (attachToParent) {
        parent.addView(rootView);
    }
    return bind(rootView);
}

@NonNull
public static BannerPagerBinding bind(
@NonNull View view) {

    int id;
    // leaves the block at the first missing view, with its id still in "id"
    missingId: {
        id = R.id.bannerTitle;
        WaveTextView bannerTitle = ViewBindings.findChildViewById(view, id);
        if (bannerTitle == null) {
            break missingId;
        }

        id = R.id.bannerIndicator;
        IndicatorView bannerIndicator = ViewBindings.findChildViewById(view, id);
        if (bannerIndicator == null) {
            break missingId;
        }

        // The pager is read from id banners, which differs from the field's name; the id, not the
        // field, decides which view is bound.
        id = R.id.banners;
        ViewPager2 bannerPager = ViewBindings.findChildViewById(view, id);
        if (bannerPager == null) {
            break missingId;
        }

        return new BannerPagerBinding((ConstraintLayout) view, bannerTitle, bannerIndicator, bannerPager);
    }
    // Reached only through a break. For example, if bannerTitle is found but bannerIndicator is
    // absent, id still holds bannerIndicator's value, and the message ends with its full resource
    // name, such as package:id/bannerIndicator.
    throw new NullPointerException("Missing required view with ID: ".concat(
        view.getResources().getResourceName(id)));
}
}
