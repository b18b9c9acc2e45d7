/*
 * Binds an already inflated layout whose ConstraintLayout root holds three text views. No inflate
 * method is offered, so callers pass an existing view to bind. bind fetches the texts by id in a
 * fixed order and throws on the first absent one. The root is stored both privately for getRoot()
 * and publicly as infoContainer.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;

public final class InfoTextBinding implements ViewBinding {

@NonNull
private final ConstraintLayout root;

@NonNull
public final TextView headerText;

/**
 * Always the same object as root, set from the bound view rather than by an id lookup.
 */
@NonNull
public final ConstraintLayout infoContainer;

@NonNull
public final TextView bodyText;

@NonNull
public final TextView footerText;

private InfoTextBinding(

 @NonNull ConstraintLayout root,

 @NonNull TextView headerText,

 @NonNull ConstraintLayout infoContainer,

 @NonNull TextView bodyText,

 @NonNull TextView footerText) 
{
    this.root = root;
    this.headerText = headerText;
    this.infoContainer = infoContainer;
    this.bodyText = bodyText;
    this.footerText = footerText;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return root;
}


@NonNull
public static InfoTextBinding bind(
@NonNull View view) {

    int id;
    // leaves the block at the first missing view, with its id still in "id"
    missingId: {
        // Ids textView26, textView28 and textView29 map to the header, body and footer fields in
        // that order. Swapping two ids would silently swap which text each field points at.
        id = R.id.textView26;
        TextView headerText = ViewBindings.findChildViewById(view, id);
        if (headerText == null) {
            break missingId;
        }

        id = R.id.textView28;
        TextView bodyText = ViewBindings.findChildViewById(view, id);
        if (bodyText == null) {
            break missingId;
        }

        id = R.id.textView29;
        TextView footerText = ViewBindings.findChildViewById(view, id);
        if (footerText == null) {
            break missingId;
        }

        return new InfoTextBinding((ConstraintLayout) view, headerText, (ConstraintLayout) view, bodyText,
            footerText);
    }
    // The message carries the resource name of whichever of the three ids was being read at the
    // break.
    throw new NullPointerException("Missing required view with ID: ".concat(
        view.getResources().getResourceName(id)));
}
}
