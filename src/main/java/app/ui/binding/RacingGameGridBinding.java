/*
 * Binds the racing_game_grid layout. inflate builds the tree, and bind resolves six
 * RacingGameItemView slots, a Flow helper, a coin deck, a gradient border and two text views from
 * the root in one pass. The root ConstraintLayout is returned by getRoot and is also stored as
 * contentLayout. Lookups run in a fixed order and stop at the first absent id with a
 * NullPointerException that names it. bind returns only after every required child is found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.live.view.games.racing.RacingGameItemView;
import com.privolor.waveradio.live.view.games.redblue.CoinDeckView;
import com.privolor.waveradio.live.view.message.GradientBorderView;

public final class RacingGameGridBinding implements ViewBinding {
    @NonNull
    public final CoinDeckView coinDeckView;

    /**
     * Flow is a ConstraintLayout helper that is itself a View, so it is found by id like the
     * visible children.
     */
    @NonNull
    public final Flow flow;

    @NonNull
    public final GradientBorderView borderView;

    /**
     * Same object as contentLayout; both hold the root passed to bind.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * The six item views are declared out of name order, but each is bound to its own id,
     * first_item_view through sixth_item_view.
     */
    @NonNull
    public final RacingGameItemView firstItemView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RacingGameItemView fourthItemView;

    @NonNull
    public final RacingGameItemView secondItemView;

    @NonNull
    public final RacingGameItemView fifthItemView;

    @NonNull
    public final RacingGameItemView sixthItemView;

    @NonNull
    public final RacingGameItemView thirdItemView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

    /**
     * Parameters follow the lookup order in bind, not the field order. Six of them share the type
     * RacingGameItemView, so swapping two slot arguments still compiles but puts the views in the
     * wrong fields.
     */
    private RacingGameGridBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull RacingGameItemView firstItemView, @NonNull Flow flow,
            @NonNull RacingGameItemView secondItemView, @NonNull RacingGameItemView thirdItemView,
            @NonNull RacingGameItemView fourthItemView, @NonNull RacingGameItemView fifthItemView,
            @NonNull CoinDeckView coinDeckView, @NonNull TextView titleText,
            @NonNull RacingGameItemView sixthItemView, @NonNull ConstraintLayout contentLayout,
            @NonNull GradientBorderView borderView, @NonNull TextView messageText) {
        this.rootLayout = rootLayout;
        this.firstItemView = firstItemView;
        this.flow = flow;
        this.secondItemView = secondItemView;
        this.thirdItemView = thirdItemView;
        this.fourthItemView = fourthItemView;
        this.fifthItemView = fifthItemView;
        this.coinDeckView = coinDeckView;
        this.titleText = titleText;
        this.sixthItemView = sixthItemView;
        this.contentLayout = contentLayout;
        this.borderView = borderView;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RacingGameGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the parent only supplies layout params, then adds the root when
        // asked. A true flag requires a non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.racing_game_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RacingGameGridBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.first_item_view;
            // The generic result is cast to the local type, so a view of another class under this
            // id throws ClassCastException instead of breaking out.
            RacingGameItemView firstItemView = ViewBindings.findChildViewById(rootView, id);
            if (firstItemView == null) {
                break missingId;
            }

            id = R.id.flow;
            Flow flow = ViewBindings.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            id = R.id.second_item_view;
            RacingGameItemView secondItemView = ViewBindings.findChildViewById(rootView, id);
            if (secondItemView == null) {
                break missingId;
            }

            id = R.id.third_item_view;
            RacingGameItemView thirdItemView = ViewBindings.findChildViewById(rootView, id);
            if (thirdItemView == null) {
                break missingId;
            }

            id = R.id.fourth_item_view;
            RacingGameItemView fourthItemView = ViewBindings.findChildViewById(rootView, id);
            if (fourthItemView == null) {
                break missingId;
            }

            id = R.id.fifth_item_view;
            RacingGameItemView fifthItemView = ViewBindings.findChildViewById(rootView, id);
            if (fifthItemView == null) {
                break missingId;
            }

            id = R.id.coin_deck_view;
            CoinDeckView coinDeckView = ViewBindings.findChildViewById(rootView, id);
            if (coinDeckView == null) {
                break missingId;
            }

            // titleText and messageText use the ids grid_title_text and grid_message_text and are
            // typed as plain TextView, so any TextView subclass under those ids also binds.
            id = R.id.grid_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.sixth_item_view;
            RacingGameItemView sixthItemView = ViewBindings.findChildViewById(rootView, id);
            if (sixthItemView == null) {
                break missingId;
            }

            // findChildViewById does not match the root itself, so the root is cast here. A root
            // that is not a ConstraintLayout fails with ClassCastException.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.border_view;
            GradientBorderView borderView = ViewBindings.findChildViewById(rootView, id);
            if (borderView == null) {
                break missingId;
            }

            id = R.id.grid_message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The arguments must stay aligned with the constructor's parameter order; the root
            // appears twice, as rootLayout and as contentLayout.
            return new RacingGameGridBinding((ConstraintLayout) rootView, firstItemView, flow,
                    secondItemView, thirdItemView, fourthItemView, fifthItemView, coinDeckView,
                    titleText, sixthItemView, contentLayout, borderView, messageText);
        }
        // id holds the last id tried. For example, if every view up to coin_deck_view exists but
        // grid_title_text is missing, the message names grid_title_text, and sixth_item_view,
        // border_view and grid_message_text are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
