/*
 * Holds typed references to the views of one inflated screen whose root is a NestedScrollView, so
 * callers reach child views through fields instead of repeated lookups. inflate builds the view
 * tree and hands it to bind. bind finds each required child by id and throws a
 * NullPointerException naming the first id it cannot find; only when every lookup succeeds does it
 * call the private constructor. The header section inside it is wrapped by its own
 * ItemHeaderBinding. Every field is final, so an instance never changes after bind returns it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.maintab.view.banner.BannerView;
import com.privolor.waveradio.util.customview.WaveErrorView;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class BannerHomeBinding implements ViewBinding {
    /**
     * Same object as scrollView, because bind passes the cast root in both positions; getRoot()
     * and scrollView therefore refer to one view.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final WaveTextView countText;

    @NonNull
    public final BannerView bannerView;

    /**
     * Binding for the included header section; its own children are resolved by
     * ItemHeaderBinding.bind against the included view, not against this root.
     */
    @NonNull
    public final ItemHeaderBinding bannerInfo;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final ConstraintLayout emptyLayout;

    @NonNull
    public final WaveErrorView errorView;

    /**
     * Looked up by the headerImage id. Several fields here have names that differ from their ids
     * (container uses headerLayout, headerLayout uses bannersInfoLayout), so search by id when
     * changing the layout.
     */
    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView menuIcon;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final WaveTextView titleText;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private, so bind is the only way to get an instance, and bind has already checked every
     * argument for null. Several parameters share a type (two WaveTextView, two ConstraintLayout,
     * two ImageView, two NestedScrollView), so swapped arguments in bind would still compile.
     */
    private BannerHomeBinding(@NonNull NestedScrollView rootView, @NonNull WaveTextView countText,
                              @NonNull BannerView bannerView,
                              @NonNull ItemHeaderBinding bannerInfo,
                              @NonNull ConstraintLayout headerLayout, @NonNull TextView dateText,
                              @NonNull ConstraintLayout emptyLayout,
                              @NonNull WaveErrorView errorView, @NonNull ImageView coverImage,
                              @NonNull LinearLayout container, @NonNull ImageView menuIcon,
                              @NonNull NestedScrollView scrollView, @NonNull WaveTextView titleText,
                              @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.countText = countText;
        this.bannerView = bannerView;
        this.bannerInfo = bannerInfo;
        this.headerLayout = headerLayout;
        this.dateText = dateText;
        this.emptyLayout = emptyLayout;
        this.errorView = errorView;
        this.coverImage = coverImage;
        this.container = container;
        this.menuIcon = menuIcon;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets parent supply the root's layout params while
        // attachment is decided below. When attachToParent is true, parent must be non-null
        // because addView is called on it directly.
        View root = inflater.inflate(2131558491, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Attachment happens before bind, so a missing child still throws after the root has
        // already been added to parent.
        return bind(root);
    }

    @NonNull
    public static BannerHomeBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view so the error can name the missing one
        int id;
        // Each step stores its id before searching. A null result breaks out of this block with id
        // still set and skips the constructor. The lookup order only decides which id is reported
        // when several are missing.
        missingId: {
            id = R.id.headerImage;
            // findChildViewById returns the view typed to the variable. A view with this id but a
            // different class fails with ClassCastException at the assignment, not with the
            // missing-id error below.
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.bannerView;
            BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }

            id = R.id.bannerCountText;
            WaveTextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.bannersInfoInclude;
            // Only the include's root is checked here. Anything ItemHeaderBinding.bind throws for
            // its own children propagates unchanged rather than through the message below.
            View bannerInfoRootView = ViewBindings.findChildViewById(rootView, id);
            if (bannerInfoRootView == null) {
                break missingId;
            }
            ItemHeaderBinding bannerInfo = ItemHeaderBinding.bind(bannerInfoRootView);

            id = R.id.dateText;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.headerLayout;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.menuLogo;
            ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
            if (menuIcon == null) {
                break missingId;
            }

            // The root is taken by cast rather than by lookup, because findChildViewById searches
            // only below rootView. A root of another type throws ClassCastException here, before
            // the remaining ids are checked.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            id = R.id.bannersRecyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.bannersInfoLayout;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.titleText;
            WaveTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.emptyLayout;
            ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.errorView;
            WaveErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            return new BannerHomeBinding(scrollView, countText, bannerView, bannerInfo, headerLayout,
                    dateText, emptyLayout, errorView, coverImage, container, menuIcon, scrollView,
                    titleText, recyclerView);
        }
        // Worked case: if the dateText view is absent, id equals R.id.dateText, getResourceName
        // returns a name of the form package:id/dateText, and the message is "Missing required
        // view with ID: " followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
