/*
 * Binds four icon views, inflated directly into a caller's container, to typed fields named by
 * their position. inflate adds the layout's contents to the parent and binds against that parent,
 * which becomes the root. bind checks the icons in order from one to four and throws a
 * NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;

public final class FourIconsBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView icon1;

    @NonNull
    public final ImageView icon2;

    @NonNull
    public final ImageView icon3;

    @NonNull
    public final ImageView icon4;

    private FourIconsBinding(@NonNull View rootView,
                             @NonNull ImageView icon1,
                             @NonNull ImageView icon2,
                             @NonNull ImageView icon3,
                             @NonNull ImageView icon4) {
        this.rootView = rootView;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FourIconsBinding inflate(@NonNull LayoutInflater inflater,
                                           @NonNull ViewGroup parent) {
        // Guards the non-null contract at run time; without a parent the inflated contents would
        // have no container and bind would have no root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // This call attaches the layout's children to parent, so the lookups that follow search
        // beneath parent itself.
        inflater.inflate(R.layout.include_4_icons, parent);
        return bind(parent);
    }

    @NonNull
    public static FourIconsBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.icon_1;
            ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
            if (icon1 == null) break missingId;

            id = R.id.icon_2;
            ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
            if (icon2 == null) break missingId;

            id = R.id.icon_3;
            ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
            if (icon3 == null) break missingId;

            id = R.id.icon_4;
            ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
            if (icon4 == null) break missingId;

            return new FourIconsBinding(rootView, icon1, icon2, icon3, icon4);
        }
        // If, say, icon_3 is missing, icons one and two were found first, and id still holds
        // icon_3's id here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
