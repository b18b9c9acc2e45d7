/*
 * Gives typed access to an animation view and a bet view inside a ConstraintLayout root. inflate
 * creates the layout and passes it to bind. bind requires both children and throws a
 * NullPointerException with the missing id's name if either is absent.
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

import com.privolor.waveradio.R;
import com.privolor.waveradio.live.view.games.racing.RacingGameAnimationView;
import com.privolor.waveradio.live.view.games.racing.RacingGameBetView;

public final class RacingGameBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RacingGameAnimationView animationView;

    @NonNull
    public final RacingGameBetView betView;

    /**
     * Called only from bind, after both lookups have succeeded.
     */
    private RacingGameBinding(@NonNull ConstraintLayout rootView,
                              @NonNull RacingGameAnimationView animationView,
                              @NonNull RacingGameBetView betView) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.betView = betView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RacingGameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching; the addView call below needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(2131558943, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RacingGameBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view so the error can name the missing one
        int id;
        missingId: {
            id = R.id.animationView;
            RacingGameAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            // Reached only when animationView was found. If both views are missing, the error
            // names animationView.
            id = R.id.betView;
            RacingGameBetView betView = ViewBindings.findChildViewById(rootView, id);
            if (betView == null) {
                break missingId;
            }

            // The root cast happens last, so a wrong root type surfaces as ClassCastException only
            // after both children were found.
            return new RacingGameBinding((ConstraintLayout) rootView, animationView, betView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
