/*
 * Collects typed references to the children of a ConstraintLayout screen that combines a tab
 * layout, a view pager, a list, empty and loading views, text labels, icons and two guidelines.
 * inflate builds the tree and passes it to bind. bind resolves each child by id, throws a
 * NullPointerException naming the first missing id, and otherwise calls the private constructor.
 * The root is stored twice, as rootView and as contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.LoadingAnimationView;
import com.privolor.waveradio.util.customview.SwipeDisabledViewPager;
import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class TabbedPagerBinding implements ViewBinding {
    /**
     * Same instance as contentLayout, because bind passes the cast root to both parameters.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final WaveButton actionButton;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final Guideline bottomGuideline;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final Group contentGroup;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final WaveTextView emptyText;

    @NonNull
    public final WaveTextView footerText;

    @NonNull
    public final LoadingAnimationView loadingView;

    /**
     * Several fields are bound to ids with other names: titleText from walletText, subtitleText
     * from walletValueText, badgeIcon from offerIcon, emptyGroup from offersGroup and listView
     * from offersRecyclerView.
     */
    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final Group emptyGroup;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final SwipeDisabledViewPager viewPager;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView tabTitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final WaveTextView subtitleText;

    @NonNull
    public final Guideline topGuideline;

    /**
     * The parameter order differs from the field declaration order (tabLayout and tabTitleText
     * come before viewPager here). Many parameters also share types: two ConstraintLayout, two
     * Guideline, two Group, two TextView, three WaveTextView and three ImageView. A swap in bind
     * would compile and connect the wrong views to fields.
     */
    private TabbedPagerBinding(@NonNull ConstraintLayout rootView,
                               @NonNull WaveButton actionButton,
                               @NonNull ImageView backgroundImage,
                               @NonNull Guideline bottomGuideline, @NonNull ImageView closeIcon,
                               @NonNull Group contentGroup,
                               @NonNull ConstraintLayout contentLayout, @NonNull View divider,
                               @NonNull WaveTextView emptyText, @NonNull WaveTextView footerText,
                               @NonNull LoadingAnimationView loadingView,
                               @NonNull ImageView badgeIcon, @NonNull Group emptyGroup,
                               @NonNull RecyclerView listView, @NonNull TabLayout tabLayout,
                               @NonNull TextView tabTitleText,
                               @NonNull SwipeDisabledViewPager viewPager,
                               @NonNull TextView titleText, @NonNull WaveTextView subtitleText,
                               @NonNull Guideline topGuideline) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.backgroundImage = backgroundImage;
        this.bottomGuideline = bottomGuideline;
        this.closeIcon = closeIcon;
        this.contentGroup = contentGroup;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.emptyText = emptyText;
        this.footerText = footerText;
        this.loadingView = loadingView;
        this.badgeIcon = badgeIcon;
        this.emptyGroup = emptyGroup;
        this.listView = listView;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.tabTitleText = tabTitleText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.topGuideline = topGuideline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabbedPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching. When attachToParent is true, parent must be non-null because
        // addView is called on it.
        View root = inflater.inflate(2131558636, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabbedPagerBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view so the error can name the missing one
        int id;
        missingId: {
            // Lookups start with walletText and end with walletValueText. The sequence matches
            // neither the field order nor the parameter order; it only fixes which id is reported
            // when several are missing.
            id = R.id.walletText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.actionButton;
            WaveButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.bottomGuideline;
            Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
            if (bottomGuideline == null) {
                break missingId;
            }

            id = R.id.emptyText;
            WaveTextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.contentGroup;
            Group contentGroup = ViewBindings.findChildViewById(rootView, id);
            if (contentGroup == null) {
                break missingId;
            }

            id = R.id.tabTitleText;
            TextView tabTitleText = ViewBindings.findChildViewById(rootView, id);
            if (tabTitleText == null) {
                break missingId;
            }

            id = R.id.viewPager;
            SwipeDisabledViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.backgroundImage;
            ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.divider;
            // Typed as a plain View, so a view of any class with this id satisfies the lookup. The
            // typed lookups around it throw ClassCastException if the view they find has another
            // class.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.loadingView;
            LoadingAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.offerIcon;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.offersGroup;
            Group emptyGroup = ViewBindings.findChildViewById(rootView, id);
            if (emptyGroup == null) {
                break missingId;
            }

            id = R.id.offersRecyclerView;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.footerText;
            WaveTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.closeIcon;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            // Taken from the root by cast, not by id, in the middle of the lookups. A root that is
            // not a ConstraintLayout throws ClassCastException here, and the ids after it
            // (topGuideline, tabLayout, walletValueText) are never checked.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.topGuideline;
            Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
            if (topGuideline == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.walletValueText;
            WaveTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // contentLayout appears twice in this call, once as the root and once for the
            // contentLayout field.
            return new TabbedPagerBinding(contentLayout, actionButton, backgroundImage,
                    bottomGuideline, closeIcon, contentGroup, contentLayout, divider, emptyText,
                    footerText, loadingView, badgeIcon, emptyGroup, listView, tabLayout,
                    tabTitleText, viewPager, titleText, subtitleText, topGuideline);
        }
        // Worked case: if every id before tabLayout resolved and tabLayout is absent, id still
        // equals R.id.tabLayout and the message ends with its package:id/tabLayout name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
