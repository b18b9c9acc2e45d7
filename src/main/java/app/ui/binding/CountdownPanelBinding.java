/*
 * Wraps the countdown_panel layout with typed references to its two side panels, countdown view,
 * label, item list and a text view. inflate creates the tree and delegates to bind, which resolves
 * six children by id in a fixed order and throws on the first absent one. The root appears twice
 * in the holder: as the private root behind getRoot() and as the public panelRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.CountdownView;

public final class CountdownPanelBinding implements ViewBinding {

/**
 * The same object as panelRoot; both come from casting the single view passed to bind.
 */
@NonNull
private final ConstraintLayout root;

@NonNull
public final ConstraintLayout leftPanel;

@NonNull
public final ConstraintLayout rightPanel;

@NonNull
public final CountdownView countdown;

@NonNull
public final AppCompatTextView countdownLabel;

@NonNull
public final RecyclerView itemList;

/**
 * Not looked up by id: bind passes the root view itself here, so this field is always identical to
 * getRoot().
 */
@NonNull
public final ConstraintLayout panelRoot;

@NonNull
public final TextView moreText;

private CountdownPanelBinding(

 @NonNull ConstraintLayout root,

 @NonNull ConstraintLayout leftPanel,

 @NonNull ConstraintLayout rightPanel,

 @NonNull CountdownView countdown,

 @NonNull AppCompatTextView countdownLabel,

 @NonNull RecyclerView itemList,

 @NonNull ConstraintLayout panelRoot,

 @NonNull TextView moreText) 
{
    this.root = root;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.countdown = countdown;
    this.countdownLabel = countdownLabel;
    this.itemList = itemList;
    this.panelRoot = panelRoot;
    this.moreText = moreText;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return root;
}


@NonNull
public static CountdownPanelBinding inflate(
@NonNull LayoutInflater inflater,  @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, so the inflated view, not the parent, is what
    // gets bound. Attaching happens just below, and that branch needs a non-null parent.
    View rootView = inflater.inflate(R.layout.countdown_panel, parent, false);
    if (attachToParent) {
        parent.addView(rootView);
    }
    return bind(rootView);
}

@NonNull
public static CountdownPanelBinding bind(
@NonNull View view) {

    int id;
    // leaves the block at the first missing view, with its id still in "id"
    missingId: {
        id = R.id.countdown_left_panel;
        ConstraintLayout leftPanel = ViewBindings.findChildViewById(view, id);
        if (leftPanel == null) {
            break missingId;
        }

        id = R.id.countdown_right_panel;
        ConstraintLayout rightPanel = ViewBindings.findChildViewById(view, id);
        if (rightPanel == null) {
            break missingId;
        }

        // Id neo_countdown fills the countdown field, and more_with_neo below fills moreText. The
        // ids, not the field names, decide the match, so renaming a field leaves the lookup
        // unchanged.
        id = R.id.neo_countdown;
        CountdownView countdown = ViewBindings.findChildViewById(view, id);
        if (countdown == null) {
            break missingId;
        }

        id = R.id.countdown_label;
        AppCompatTextView countdownLabel = ViewBindings.findChildViewById(view, id);
        if (countdownLabel == null) {
            break missingId;
        }

        id = R.id.item_list;
        RecyclerView itemList = ViewBindings.findChildViewById(view, id);
        if (itemList == null) {
            break missingId;
        }

        id = R.id.more_with_neo;
        TextView moreText = ViewBindings.findChildViewById(view, id);
        if (moreText == null) {
            break missingId;
        }

        // The root view is cast to ConstraintLayout twice, for root and for panelRoot. A layout
        // whose root is another type passes every lookup and then fails here with
        // ClassCastException, not with the missing-view error.
        return new CountdownPanelBinding((ConstraintLayout) view, leftPanel, rightPanel, countdown,
            countdownLabel, itemList, (ConstraintLayout) view, moreText);
    }
    // Only the first absent id in lookup order is reported. For example, with both item_list and
    // more_with_neo gone, the message names item_list, and more_with_neo surfaces only after that
    // one is restored.
    throw new NullPointerException("Missing required view with ID: ".concat(
        view.getResources().getResourceName(id)));
}
}
