/*
 * Binds a page made of a back button, a title, action text, a list and empty-state text, held in a
 * FrameLayout root. inflate creates the layout under an optional parent and passes its root to
 * bind. bind finds the five children in a fixed order and throws a NullPointerException naming the
 * first missing id. Otherwise it casts the root to FrameLayout for the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class RecyclerPageBinding implements ViewBinding {
    /**
     * Returned by getRoot with its FrameLayout type, so callers get the concrete layout without
     * casting.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final WaveTextView titleText;

    private RecyclerPageBinding(@NonNull FrameLayout rootView,
                                @NonNull TextView actionText,
                                @NonNull ImageButton backButton,
                                @NonNull TextView emptyText,
                                @NonNull RecyclerView list,
                                @NonNull WaveTextView titleText) {
        this.rootView = rootView;
        this.actionText = actionText;
        this.backButton = backButton;
        this.emptyText = emptyText;
        this.list = list;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by addView below rather than by inflate; a true flag needs a
        // non-null parent, since addView is called on it.
        View root = inflater.inflate(R.layout.root_frame_action_recycler_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Takes the root of this layout; the cast to FrameLayout happens only after all five lookups
     * succeed, so a root of another type fails there with a ClassCastException.
     */
    @NonNull
    public static RecyclerPageBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.back_button;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;

            id = R.id.action_text;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) break missingId;

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) break missingId;

            id = R.id.empty_text;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) break missingId;

            id = R.id.title_text;
            WaveTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;

            return new RecyclerPageBinding((FrameLayout) rootView, actionText, backButton,
                    emptyText, list, titleText);
        }
        // For example, if only empty_text is absent, the back button, action text and list were
        // found, and id holds empty_text's id when this line runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
