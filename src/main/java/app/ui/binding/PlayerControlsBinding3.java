/*
 * Finds and holds seventeen child views of a player controls layout, with its ConstraintLayout
 * root. inflate creates the layout and passes its root to bind. bind looks up each required id in
 * a fixed order and builds the binding only when every one is present. A missing view ends the
 * lookup with a NullPointerException that names the missing id, and no binding is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlayerControlsBinding3 implements ViewBinding {

    /**
     * Private and exposed only through getRoot. It is typed as ConstraintLayout because bind casts
     * the root to that type.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ImageButton playButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final ImageButton nextButton;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final ImageButton prevButton;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final TextView currentTimeText;

    @NonNull
    public final ImageButton repeatButton;

    @NonNull
    public final ImageButton shuffleButton;

    @NonNull
    public final ImageButton likeButton;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final SeekBar seekBar;

    /**
     * Arguments are positional. There are six ImageButtons, four TextViews, three ImageViews and
     * two Guidelines, so swapping two arguments of the same type still compiles but wires the
     * wrong view to a field.
     */
    private PlayerControlsBinding3(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView coverImage, @NonNull ImageView backgroundImage,
            @NonNull ImageButton playButton, @NonNull TextView titleText,
            @NonNull Guideline startGuideline, @NonNull ImageButton nextButton,
            @NonNull ImageView thumbnailImage, @NonNull ImageButton prevButton,
            @NonNull ProgressBar loadingBar, @NonNull TextView currentTimeText,
            @NonNull ImageButton repeatButton, @NonNull ImageButton shuffleButton,
            @NonNull ImageButton likeButton, @NonNull Guideline endGuideline,
            @NonNull TextView durationText, @NonNull TextView subtitleText,
            @NonNull SeekBar seekBar) {
        this.rootLayout = rootLayout;
        this.coverImage = coverImage;
        this.backgroundImage = backgroundImage;
        this.playButton = playButton;
        this.titleText = titleText;
        this.startGuideline = startGuideline;
        this.nextButton = nextButton;
        this.thumbnailImage = thumbnailImage;
        this.prevButton = prevButton;
        this.loadingBar = loadingBar;
        this.currentTimeText = currentTimeText;
        this.repeatButton = repeatButton;
        this.shuffleButton = shuffleButton;
        this.likeButton = likeButton;
        this.endGuideline = endGuideline;
        this.durationText = durationText;
        this.subtitleText = subtitleText;
        this.seekBar = seekBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PlayerControlsBinding3 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerControlsBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, so the parent only supplies layout params. Attaching
        // is done separately by addView, which needs a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(2131558447, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The returned binding wraps the same root that was inflated, whether or not it was
        // attached.
        return bind(root);
    }

    @NonNull
    public static PlayerControlsBinding3 bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still set to the id that
        // was not found, and the code after the block reports it. Only the success path returns
        // from inside the block.
        missingId: {
            id = 2131361960;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = 2131361972;
            ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
            if (imageBackground == null) {
                break missingId;
            }

            id = 2131362175;
            ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = 2131362364;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362413;
            // The guideline found here fills the startGuideline field.
            Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
            if (leftGuideline == null) {
                break missingId;
            }

            id = 2131362570;
            ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = 2131362844;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = 2131363172;
            ImageButton prevButton = ViewBindings.findChildViewById(rootView, id);
            if (prevButton == null) {
                break missingId;
            }

            id = 2131363174;
            // The progress bar found here fills the loadingBar field.
            ProgressBar playerLoading = ViewBindings.findChildViewById(rootView, id);
            if (playerLoading == null) {
                break missingId;
            }

            id = 2131363219;
            TextView currentTimeText = ViewBindings.findChildViewById(rootView, id);
            if (currentTimeText == null) {
                break missingId;
            }

            id = 2131363292;
            ImageButton repeatButton = ViewBindings.findChildViewById(rootView, id);
            if (repeatButton == null) {
                break missingId;
            }

            id = 2131363311;
            ImageButton shuffleButton = ViewBindings.findChildViewById(rootView, id);
            if (shuffleButton == null) {
                break missingId;
            }

            id = 2131363448;
            // The button found here fills the likeButton field. Several local names differ from
            // their field names, and the constructor call below maps them purely by position.
            ImageButton thumbsUp = ViewBindings.findChildViewById(rootView, id);
            if (thumbsUp == null) {
                break missingId;
            }

            id = 2131363504;
            // The guideline found here fills the endGuideline field, the second Guideline
            // argument.
            Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
            if (rightGuideline == null) {
                break missingId;
            }

            id = 2131363541;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = 2131363630;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131363672;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            // The root is cast only after every child has been found. The cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new PlayerControlsBinding3((ConstraintLayout) rootView, coverImage,
                    imageBackground, playButton, titleText, leftGuideline, nextButton,
                    thumbnailImage, prevButton, playerLoading, currentTimeText, repeatButton,
                    shuffleButton, thumbsUp, rightGuideline, durationText, subtitleText, seekBar);
        }
        // getResourceName turns the failing id into its full package:type/entry name for the
        // message. At this point id is the last id that was assigned before the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
