/*
 * Looks up the title text, icon and subtitle text of one item layout and keeps them together with
 * the root view. bind checks each required id in turn and stops at the first one that is missing.
 * inflate adds the layout's contents directly into the given parent and then binds the parent
 * itself, so the parent becomes the root of the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTextImageTextBinding implements ViewBinding {

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    private final View rootView;

    private ItemTextImageTextBinding(@NonNull View rootView, @NonNull TextView titleText,
            @NonNull ImageView iconImage, @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTextImageTextBinding bind(@NonNull View rootView) {
        int id;
        // When a view is missing, the code breaks out of this labelled block with id still holding
        // the id that failed. The code after the block uses that id to name the view in the
        // exception.
        missingId: {
            id = 2131362235;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362428;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131363630;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            return new ItemTextImageTextBinding(rootView, titleText, iconImage,
                    subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemTextImageTextBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The explicit check turns a null parent into an exception right away, because the layout
        // is inflated into the parent and the parent is then used as the root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(2131558804, parent);
        // bind is given the parent rather than an inflated root, so the three ids are looked up
        // among the parent's descendants.
        return ItemTextImageTextBinding.bind(parent);
    }
}
