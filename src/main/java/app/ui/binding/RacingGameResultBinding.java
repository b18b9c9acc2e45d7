/*
 * Binds the racing_game_result layout, whose ConstraintLayout root holds images, two guidelines, a
 * LinearLayout, a title and message text and a RacingGameResultView. inflate builds the tree and
 * hands the root to bind. bind checks twenty required children in a fixed order, then constructs
 * the binding with the root stored both privately for getRoot and publicly as contentLayout. The
 * first missing id ends bind with a NullPointerException naming that id, so callers either get
 * every field set or no binding.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.live.view.games.racing.RacingGameResultView;
import com.privolor.waveradio.util.customview.GradientStrokeTextView;

public final class RacingGameResultBinding implements ViewBinding {
    @NonNull
    public final ImageView badgeImage;

    /**
     * Guideline is a View subclass, so it is looked up by id like the visible children even though
     * it draws nothing.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final Guideline secondGuideline;

    /**
     * Typed as GradientStrokeTextView, so a plain TextView under title_text throws
     * ClassCastException in bind. messageText, by contrast, accepts any TextView.
     */
    @NonNull
    public final GradientStrokeTextView titleText;

    /**
     * Same object as contentLayout; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView bottomImage;

    @NonNull
    public final ImageView centerImage;

    @NonNull
    public final ImageView closeImage;

    /**
     * iconA to iconE map to icon_a through icon_e in letter order.
     */
    @NonNull
    public final ImageView iconA;

    @NonNull
    public final ImageView iconB;

    @NonNull
    public final ImageView iconC;

    @NonNull
    public final ImageView iconD;

    @NonNull
    public final ImageView iconE;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView middleImage;

    @NonNull
    public final RacingGameResultView resultView;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final ImageView topImage;

    /**
     * Twenty-one parameters, most of them ImageView. Their order follows the lookup order in bind,
     * not the field order, and swapping two ImageView arguments compiles without error but binds
     * the wrong views.
     */
    private RacingGameResultBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView leftImage, @NonNull ImageView centerImage,
            @NonNull ImageView rightImage, @NonNull Guideline guideline,
            @NonNull ImageView topImage, @NonNull ImageView middleImage,
            @NonNull ImageView bottomImage, @NonNull LinearLayout infoLayout,
            @NonNull ImageView badgeImage, @NonNull GradientStrokeTextView titleText,
            @NonNull RacingGameResultView resultView, @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView iconA, @NonNull ImageView iconB, @NonNull ImageView iconC,
            @NonNull ImageView iconD, @NonNull ImageView iconE, @NonNull Guideline secondGuideline,
            @NonNull ImageView closeImage, @NonNull TextView messageText) {
        this.rootLayout = rootLayout;
        this.leftImage = leftImage;
        this.centerImage = centerImage;
        this.rightImage = rightImage;
        this.guideline = guideline;
        this.topImage = topImage;
        this.middleImage = middleImage;
        this.bottomImage = bottomImage;
        this.infoLayout = infoLayout;
        this.badgeImage = badgeImage;
        this.titleText = titleText;
        this.resultView = resultView;
        this.contentLayout = contentLayout;
        this.iconA = iconA;
        this.iconB = iconB;
        this.iconC = iconC;
        this.iconD = iconD;
        this.iconE = iconE;
        this.secondGuideline = secondGuideline;
        this.closeImage = closeImage;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RacingGameResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation. The root is added to it
        // afterwards only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.racing_game_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RacingGameResultBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id for the error message.
        int id;
        missingId: {
            // Each lookup sets id before searching, so a break leaves id pointing at the view that
            // was not found. The generic return is cast to the local type, so a view of the wrong
            // class throws ClassCastException instead.
            id = R.id.left_image;
            ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break missingId;
            }

            id = R.id.center_image;
            ImageView centerImage = ViewBindings.findChildViewById(rootView, id);
            if (centerImage == null) {
                break missingId;
            }

            id = R.id.right_image;
            ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.top_image;
            ImageView topImage = ViewBindings.findChildViewById(rootView, id);
            if (topImage == null) {
                break missingId;
            }

            id = R.id.middle_image;
            ImageView middleImage = ViewBindings.findChildViewById(rootView, id);
            if (middleImage == null) {
                break missingId;
            }

            id = R.id.bottom_image;
            ImageView bottomImage = ViewBindings.findChildViewById(rootView, id);
            if (bottomImage == null) {
                break missingId;
            }

            // info_layout must be a LinearLayout; another ViewGroup type under this id fails the
            // cast rather than the null check.
            id = R.id.info_layout;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.badge_image;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = R.id.title_text;
            GradientStrokeTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.result_view;
            RacingGameResultView resultView = ViewBindings.findChildViewById(rootView, id);
            if (resultView == null) {
                break missingId;
            }

            // The root is not searched by findChildViewById, so it is cast directly. A root that
            // is not a ConstraintLayout fails here with ClassCastException.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.icon_a;
            ImageView iconA = ViewBindings.findChildViewById(rootView, id);
            if (iconA == null) {
                break missingId;
            }

            id = R.id.icon_b;
            ImageView iconB = ViewBindings.findChildViewById(rootView, id);
            if (iconB == null) {
                break missingId;
            }

            id = R.id.icon_c;
            ImageView iconC = ViewBindings.findChildViewById(rootView, id);
            if (iconC == null) {
                break missingId;
            }

            id = R.id.icon_d;
            ImageView iconD = ViewBindings.findChildViewById(rootView, id);
            if (iconD == null) {
                break missingId;
            }

            id = R.id.icon_e;
            ImageView iconE = ViewBindings.findChildViewById(rootView, id);
            if (iconE == null) {
                break missingId;
            }

            // The second Guideline is checked late in the order, so a layout missing both
            // guidelines reports only guideline.
            id = R.id.second_guideline;
            Guideline secondGuideline = ViewBindings.findChildViewById(rootView, id);
            if (secondGuideline == null) {
                break missingId;
            }

            id = R.id.close_image;
            ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The arguments must match the constructor's parameter order, with the root passed
            // first as rootLayout and again as contentLayout.
            return new RacingGameResultBinding((ConstraintLayout) rootView, leftImage, centerImage,
                    rightImage, guideline, topImage, middleImage, bottomImage, infoLayout,
                    badgeImage, titleText, resultView, contentLayout, iconA, iconB, iconC, iconD,
                    iconE, secondGuideline, closeImage, messageText);
        }
        // For example, if every view through icon_b exists but icon_c is missing, the message
        // names icon_c, and icon_d through message_text are not checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
