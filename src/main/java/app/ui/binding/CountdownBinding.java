/*
 * Binds the countdown section, whose views are inflated directly into a caller's container, to
 * fifteen typed fields. inflate adds the layout's contents to the parent and binds against that
 * same parent, which then serves as the root. bind fetches two groups, the countdown view, an info
 * layout, five images, three labels, two gradient stroke text views and an overlay in a fixed
 * order. It throws a NullPointerException naming the first absent id. All fields are final and set
 * once in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.CountdownView;
import com.privolor.waveradio.util.customview.GradientStrokeTextView;

public final class CountdownBinding implements ViewBinding {
    /**
     * The container passed to inflate, or whatever view was given to bind; it need not be of any
     * particular layout type.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final CountdownView countdown;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final ImageView imageThree;

    @NonNull
    public final ImageView imageFour;

    @NonNull
    public final ImageView imageFive;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final GradientStrokeTextView strokeTextOne;

    @NonNull
    public final GradientStrokeTextView strokeTextTwo;

    @NonNull
    public final Group primaryGroup;

    @NonNull
    public final Group secondaryGroup;

    @NonNull
    public final View overlay;

    private CountdownBinding(@NonNull View rootView, @NonNull CountdownView countdown,
            @NonNull LinearLayout infoLayout, @NonNull ImageView imageOne,
            @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
            @NonNull ImageView imageFour, @NonNull ImageView imageFive,
            @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree,
            @NonNull GradientStrokeTextView strokeTextOne,
            @NonNull GradientStrokeTextView strokeTextTwo,
            @NonNull Group primaryGroup, @NonNull Group secondaryGroup, @NonNull View overlay) {
        this.rootView = rootView;
        this.countdown = countdown;
        this.infoLayout = infoLayout;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.strokeTextOne = strokeTextOne;
        this.strokeTextTwo = strokeTextTwo;
        this.primaryGroup = primaryGroup;
        this.secondaryGroup = secondaryGroup;
        this.overlay = overlay;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CountdownBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Annotations are not enforced at run time, so a null parent is rejected here explicitly;
        // without it the inflated views would have no container and bind no root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Because a non-null parent is given with no attach flag, the layout's contents are
        // attached to parent, and the returned view is the parent itself, so it is not kept.
        inflater.inflate(R.layout.include_countdown, parent);
        // Binds against the parent, since the new views were added directly beneath it.
        return bind(parent);
    }

    /**
     * No cast is made here, so any view type works as the root as long as all fifteen ids are
     * found beneath it.
     */
    @NonNull
    public static CountdownBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // The labelled block lets each failed lookup jump straight to the error code, with id
        // still set to the view that was not found.
        missingId: {
            // Groups are looked up first, so if a group and a later view are both absent, the
            // error names the group.
            id = R.id.primary_group;
            Group primaryGroup = ViewBindings.findChildViewById(rootView, id);
            if (primaryGroup == null) {
                break missingId;
            }

            id = R.id.secondary_group;
            Group secondaryGroup = ViewBindings.findChildViewById(rootView, id);
            if (secondaryGroup == null) {
                break missingId;
            }

            id = R.id.countdown;
            CountdownView countdown = ViewBindings.findChildViewById(rootView, id);
            if (countdown == null) {
                break missingId;
            }

            id = R.id.infoLayout;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.imageOne;
            ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
            if (imageOne == null) {
                break missingId;
            }

            id = R.id.imageTwo;
            ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
            if (imageTwo == null) {
                break missingId;
            }

            id = R.id.imageThree;
            ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
            if (imageThree == null) {
                break missingId;
            }

            id = R.id.imageFour;
            ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
            if (imageFour == null) {
                break missingId;
            }

            id = R.id.imageFive;
            ImageView imageFive = ViewBindings.findChildViewById(rootView, id);
            if (imageFive == null) {
                break missingId;
            }

            id = R.id.labelOne;
            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = R.id.labelTwo;
            TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = R.id.strokeTextOne;
            GradientStrokeTextView strokeTextOne = ViewBindings.findChildViewById(rootView, id);
            if (strokeTextOne == null) {
                break missingId;
            }

            id = R.id.strokeTextTwo;
            GradientStrokeTextView strokeTextTwo = ViewBindings.findChildViewById(rootView, id);
            if (strokeTextTwo == null) {
                break missingId;
            }

            // labelThree is looked up after the stroke text views, out of step with the other
            // labels; when several views are absent, this order decides which id the error
            // reports. For example, if labelThree and strokeTextOne are both missing,
            // strokeTextOne is named.
            id = R.id.labelThree;
            TextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = R.id.overlay;
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, not the lookup order, so
            // reordering the lookups needs no change here.
            return new CountdownBinding(rootView, countdown, infoLayout, imageOne, imageTwo,
                    imageThree, imageFour, imageFive, labelOne, labelTwo, labelThree, strokeTextOne,
                    strokeTextTwo, primaryGroup, secondaryGroup, overlay);
        }
        // Only reached through a break, so id names the first view in lookup order that could not
        // be found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
