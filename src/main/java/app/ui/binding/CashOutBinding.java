/*
 * Wraps a layout whose root is a FrameLayout and exposes a picker, an icon and three text views as
 * final fields. inflate creates the tree and passes it to bind. bind resolves each child by id in
 * turn and either returns a fully populated binding or throws a NullPointerException naming the
 * first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.CashOutPicker;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class CashOutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CashOutPicker cashOutPicker;

    @NonNull
    public final WaveTextView amountText;

    @NonNull
    public final WaveTextView footerText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    /**
     * Called only from bind. amountText and footerText are both WaveTextView, so their arguments
     * must stay in matching positions or the fields are silently swapped.
     */
    private CashOutBinding(@NonNull FrameLayout rootView, @NonNull CashOutPicker cashOutPicker,
                           @NonNull WaveTextView amountText,
                           @NonNull WaveTextView footerText, @NonNull ImageView iconImage,
                           @NonNull TextView titleText) {
        this.rootView = rootView;
        this.cashOutPicker = cashOutPicker;
        this.amountText = amountText;
        this.footerText = footerText;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CashOutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params but is not attached to during inflation. When
        // attachToParent is true, the addView call below needs a non-null parent.
        View root = inflater.inflate(2131558490, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CashOutBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view so the error can name the missing one
        int id;
        missingId: {
            // The block exits at the first null. If both cashOutTitleText and amountText are
            // missing, only cashOutTitleText is named.
            id = R.id.cashOutTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.amountText;
            WaveTextView amountText = ViewBindings.findChildViewById(rootView, id);
            if (amountText == null) {
                break missingId;
            }

            id = R.id.cashOutPicker;
            CashOutPicker cashOutPicker = ViewBindings.findChildViewById(rootView, id);
            if (cashOutPicker == null) {
                break missingId;
            }

            id = R.id.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.cashOutFooterText;
            WaveTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The cast comes after every lookup, so a root that is not a FrameLayout passes all
            // the id checks and then fails with ClassCastException.
            return new CashOutBinding((FrameLayout) rootView, cashOutPicker, amountText,
                    footerText, iconImage, titleText);
        }
        // Reached only through a break, so id is the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
