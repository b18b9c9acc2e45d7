/*
 * Holds typed references to the fifteen child views of a message detail layout. It builds them
 * either by inflating that layout into a parent or by looking them up under an existing root.
 * inflate adds the layout's views to the parent and then binds against the parent itself, so
 * getRoot returns that parent. bind looks up every required view in a fixed order and fails fast
 * on the first one absent, reporting its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveTextView;

public final class MessageDetailBinding implements ViewBinding {
    /**
     * This is the root the views were found under. For inflate it is the parent passed in, not a
     * freshly inflated view.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView titleText;

    /**
     * A ConstraintLayout barrier places itself at the edge of the views it references and carries
     * no content of its own.
     */
    @NonNull
    public final Barrier titleBarrier;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final View divider;

    /**
     * A ConstraintLayout group, so setting its visibility applies to every view it references.
     */
    @NonNull
    public final Group detailsGroup;

    @NonNull
    public final WaveTextView descriptionText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView timeText;

    /**
     * Like titleBarrier, this only supplies a position for constraints.
     */
    @NonNull
    public final Barrier footerBarrier;

    @NonNull
    public final TextView countText;

    @NonNull
    public final Group footerGroup;

    @NonNull
    public final TextView statusText;

    private MessageDetailBinding(@NonNull View rootView, @NonNull TextView titleText,
            @NonNull Barrier titleBarrier, @NonNull ImageView avatarImage,
            @NonNull ImageView badgeImage, @NonNull View divider, @NonNull Group detailsGroup,
            @NonNull WaveTextView descriptionText, @NonNull ImageView iconImage,
            @NonNull LinearLayout actionLayout, @NonNull TextView actionText,
            @NonNull TextView timeText, @NonNull Barrier footerBarrier, @NonNull TextView countText,
            @NonNull Group footerGroup, @NonNull TextView statusText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.titleBarrier = titleBarrier;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.divider = divider;
        this.detailsGroup = detailsGroup;
        this.descriptionText = descriptionText;
        this.iconImage = iconImage;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
        this.timeText = timeText;
        this.footerBarrier = footerBarrier;
        this.countText = countText;
        this.footerGroup = footerGroup;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageDetailBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The parent is required because the inflated views are added directly to it and it
        // becomes the binding root. A null parent fails with a NullPointerException naming it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate with a non-null parent adds the layout's content to that
        // parent. Its return value is not kept, because bind searches from the parent.
        inflater.inflate(2131558790, parent);
        return bind(parent);
    }

    @NonNull
    public static MessageDetailBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Labelled block: any lookup that returns null breaks out to the error path below.
        // Reaching the return therefore means all fifteen views were found.
        missingId: {
            id = 2131361940;
            // ViewBindings.findChildViewById searches the root's descendants for the id and yields
            // null when it is absent. A view of another type fails with a ClassCastException on
            // assignment.
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131361951;
            Barrier titleBarrier = ViewBindings.findChildViewById(rootView, id);
            if (titleBarrier == null) {
                break missingId;
            }

            id = 2131361959;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = 2131361960;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = 2131362220;
            // Typed as plain View, so this lookup can fail only on a missing id, not on a type
            // mismatch.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131362221;
            Group detailsGroup = ViewBindings.findChildViewById(rootView, id);
            if (detailsGroup == null) {
                break missingId;
            }

            id = 2131362222;
            WaveTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = 2131362553;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131362747;
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = 2131362874;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = 2131362917;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = 2131363021;
            Barrier footerBarrier = ViewBindings.findChildViewById(rootView, id);
            if (footerBarrier == null) {
                break missingId;
            }

            id = 2131363033;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = 2131363177;
            Group footerGroup = ViewBindings.findChildViewById(rootView, id);
            if (footerGroup == null) {
                break missingId;
            }

            id = 2131363182;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // Constructed only after every lookup has succeeded, so each field is non-null.
            return new MessageDetailBinding(rootView, titleText, titleBarrier, avatarImage,
                    badgeImage, divider, detailsGroup, descriptionText, iconImage, actionLayout,
                    actionText, timeText, footerBarrier, countText, footerGroup, statusText);
        }
        // id still holds the first id whose lookup failed. For example, if titleText and
        // titleBarrier are found but avatarImage is not, id is the avatar id and the message names
        // that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
