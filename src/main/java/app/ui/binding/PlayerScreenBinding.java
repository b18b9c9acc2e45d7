/*
 * Gives typed access to the views of a player screen layout whose root is a FrameLayout:
 * twenty-nine public view fields plus the private root. inflate builds the layout from its
 * resource id, optionally attaches it to a parent, and passes the root to bind. bind looks up
 * twenty-eight children by id and takes the root itself by casting. Any missing child stops the
 * lookups and raises an exception naming its id; otherwise the private constructor stores every
 * view in a final field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class PlayerScreenBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView subscriberText;
    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final ImageView badgeIcon;
    /**
     * Guidelines and barriers are layout helpers rather than visible widgets, yet they carry ids
     * and are required like any other view, so a layout lacking one fails in bind.
     */
    @NonNull
    public final Guideline bottomGuideline;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final ConstraintLayout controlsLayout;
    @NonNull
    public final Barrier contentBarrier;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final WaveButton followButton;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final Guideline topGuideline;
    @NonNull
    public final ImageView likeButton;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final WaveTextView descriptionText;
    @NonNull
    public final ImageView shareButton;
    @NonNull
    public final WaveButton likeWaveButton;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final WaveButton sendButton;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final ImageView thumbnailImage;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final WaveButton shareWaveButton;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final FrameLayout overlayFrame;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView backgroundImage;

    /**
     * Arguments follow the field order with the root first; bind passes the same FrameLayout in
     * both the rootView and overlayFrame positions.
     */
    private PlayerScreenBinding(@NonNull FrameLayout rootView,
            @NonNull TextView subscriberText, @NonNull ImageView arrowIcon,
            @NonNull ImageView avatarImage, @NonNull ImageView badgeIcon,
            @NonNull Guideline bottomGuideline, @NonNull FrameLayout contentFrame,
            @NonNull ConstraintLayout controlsLayout, @NonNull Barrier contentBarrier,
            @NonNull TextView titleText, @NonNull ImageView closeIcon,
            @NonNull WaveButton followButton, @NonNull ImageView coverImage,
            @NonNull ConstraintLayout headerLayout, @NonNull Guideline topGuideline,
            @NonNull ImageView likeButton, @NonNull ImageView badgeImage,
            @NonNull WaveTextView descriptionText, @NonNull ImageView shareButton,
            @NonNull WaveButton likeWaveButton, @NonNull ImageView statusIcon,
            @NonNull WaveButton sendButton, @NonNull TextView timeText,
            @NonNull ImageView thumbnailImage, @NonNull RecyclerView listView,
            @NonNull WaveButton shareWaveButton, @NonNull ConstraintLayout footerLayout,
            @NonNull FrameLayout overlayFrame, @NonNull View divider,
            @NonNull ImageView backgroundImage) {
        this.rootView = rootView;
        this.subscriberText = subscriberText;
        this.arrowIcon = arrowIcon;
        this.avatarImage = avatarImage;
        this.badgeIcon = badgeIcon;
        this.bottomGuideline = bottomGuideline;
        this.contentFrame = contentFrame;
        this.controlsLayout = controlsLayout;
        this.contentBarrier = contentBarrier;
        this.titleText = titleText;
        this.closeIcon = closeIcon;
        this.followButton = followButton;
        this.coverImage = coverImage;
        this.headerLayout = headerLayout;
        this.topGuideline = topGuideline;
        this.likeButton = likeButton;
        this.badgeImage = badgeImage;
        this.descriptionText = descriptionText;
        this.shareButton = shareButton;
        this.likeWaveButton = likeWaveButton;
        this.statusIcon = statusIcon;
        this.sendButton = sendButton;
        this.timeText = timeText;
        this.thumbnailImage = thumbnailImage;
        this.listView = listView;
        this.shareWaveButton = shareWaveButton;
        this.footerLayout = footerLayout;
        this.overlayFrame = overlayFrame;
        this.divider = divider;
        this.backgroundImage = backgroundImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root, which bind needs,
        // while parent still supplies layout parameters.
        View root = inflater.inflate(2131558901, parent, false);
        if (attachToParent) {
            // parent is used only on this branch; when attachToParent is false the view is
            // returned without being added anywhere.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerScreenBinding bind(@NonNull View rootView) {
        // The first child that is not found leaves the block with its id for the error message.
        int id;
        // Lookups run in ascending id order, from 2131361891 up to 2131363538, so when several
        // views are missing the one with the lowest id is the one reported.
        missingId: {
            id = 2131361891;
            TextView subscriberText = ViewBindings.findChildViewById(rootView, id);
            if (subscriberText == null) {
                break missingId;
            }

            id = 2131361959;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = 2131361960;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = 2131361972;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = 2131362050;
            // The type comes from the declared variable: findChildViewById is generic, so a view
            // with this id that is not a Guideline throws ClassCastException rather than breaking
            // out of the block.
            Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
            if (bottomGuideline == null) {
                break missingId;
            }

            // 2131362176 here and 2131362308 below are the same ids InputDialogBinding uses for
            // its content frame and title; each bind searches only under the root it is given, so
            // the two layouts are looked up independently.
            id = 2131362176;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = 2131362188;
            ConstraintLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
            if (controlsLayout == null) {
                break missingId;
            }

            id = 2131362305;
            Barrier contentBarrier = ViewBindings.findChildViewById(rootView, id);
            if (contentBarrier == null) {
                break missingId;
            }

            id = 2131362308;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362497;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = 2131362553;
            WaveButton followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) {
                break missingId;
            }

            id = 2131362599;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = 2131362637;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = 2131362664;
            Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
            if (topGuideline == null) {
                break missingId;
            }

            id = 2131362697;
            ImageView likeButton = ViewBindings.findChildViewById(rootView, id);
            if (likeButton == null) {
                break missingId;
            }

            id = 2131362706;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = 2131362708;
            WaveTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = 2131362795;
            ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = 2131362952;
            WaveButton likeWaveButton = ViewBindings.findChildViewById(rootView, id);
            if (likeWaveButton == null) {
                break missingId;
            }

            id = 2131362988;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }

            id = 2131363017;
            WaveButton sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            id = 2131363033;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = 2131363105;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = 2131363153;
            // The list is held only as a RecyclerView; no adapter or layout manager is set in this
            // class.
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = 2131363289;
            WaveButton shareWaveButton = ViewBindings.findChildViewById(rootView, id);
            if (shareWaveButton == null) {
                break missingId;
            }

            id = 2131363330;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // The root itself is also exposed as a field.
            FrameLayout overlayFrame = (FrameLayout) rootView;

            id = 2131363442;
            // Declared as a plain View, so any view class with this id is accepted without a cast
            // failure.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131363538;
            ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            // Reached only after all twenty-eight lookups succeed; overlayFrame fills both the
            // first argument, which becomes rootView, and the overlayFrame argument.
            return new PlayerScreenBinding(overlayFrame, subscriberText, arrowIcon, avatarImage,
                    badgeIcon, bottomGuideline, contentFrame, controlsLayout, contentBarrier,
                    titleText, closeIcon, followButton, coverImage, headerLayout, topGuideline,
                    likeButton, badgeImage, descriptionText, shareButton, likeWaveButton,
                    statusIcon, sendButton, timeText, thumbnailImage, listView, shareWaveButton,
                    footerLayout, overlayFrame, divider, backgroundImage);
        }
        // Reached only through a break, with id still holding the lookup that failed: if
        // footerLayout is found but 2131363442 is not, the resource name of 2131363442 goes into
        // the message. getResourceName throws Resources.NotFoundException for an id with no name,
        // which would then surface instead of the NullPointerException below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
