/*
 * Binds the profile edit screen's views, including a nested header bound through ActionRowBinding,
 * to typed fields. inflate creates the screen under an optional parent and hands its root to bind.
 * bind looks up fourteen child views and the header in a fixed order and throws a
 * NullPointerException naming the first missing id. The root must be a ConstraintLayout, and it is
 * stored twice: as the private root returned by getRoot and as the public rootLayout field, both
 * the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.privolor.waveradio.R;
import com.privolor.waveradio.maintab.setting.SmartTextInputLayout;
import com.privolor.waveradio.util.customview.ProfileAvatarView;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class ProfileEditBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Binding for the included header row, built from the header view by ActionRowBinding.bind
     * rather than held as a plain view reference.
     */
    @NonNull
    public final ActionRowBinding header;

    @NonNull
    public final TextView cityLabel;

    @NonNull
    public final WaveTextView cityText;

    @NonNull
    public final Barrier fieldBarrier;

    @NonNull
    public final TextView bioLabel;

    @NonNull
    public final TextInputEditText bioInput;

    @NonNull
    public final Group detailsGroup;

    @NonNull
    public final WaveTextView linkText;

    @NonNull
    public final ProfileAvatarView avatarView;

    @NonNull
    public final WaveTextView saveText;

    @NonNull
    public final WaveTextView cancelText;

    @NonNull
    public final WaveTextView nameText;

    @NonNull
    public final WaveTextView emailText;

    @NonNull
    public final SmartTextInputLayout bioLayout;

    @NonNull
    public final View separator;

    /**
     * The same object as rootView, offered publicly so callers can use the root without calling
     * getRoot.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    private ProfileEditBinding2(@NonNull ConstraintLayout rootView, @NonNull ActionRowBinding header,
            @NonNull TextView cityLabel, @NonNull WaveTextView cityText,
            @NonNull Barrier fieldBarrier, @NonNull TextView bioLabel,
            @NonNull TextInputEditText bioInput, @NonNull Group detailsGroup,
            @NonNull WaveTextView linkText, @NonNull ProfileAvatarView avatarView,
            @NonNull WaveTextView saveText, @NonNull WaveTextView cancelText,
            @NonNull WaveTextView nameText, @NonNull WaveTextView emailText,
            @NonNull SmartTextInputLayout bioLayout, @NonNull View separator,
            @NonNull ConstraintLayout rootLayout) {
        this.rootView = rootView;
        this.header = header;
        this.cityLabel = cityLabel;
        this.cityText = cityText;
        this.fieldBarrier = fieldBarrier;
        this.bioLabel = bioLabel;
        this.bioInput = bioInput;
        this.detailsGroup = detailsGroup;
        this.linkText = linkText;
        this.avatarView = avatarView;
        this.saveText = saveText;
        this.cancelText = cancelText;
        this.nameText = nameText;
        this.emailText = emailText;
        this.bioLayout = bioLayout;
        this.separator = separator;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileEditBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and passes parent only to get suitable layout params; if
        // attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.fragment_profile_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileEditBinding2 bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // id is set before each lookup so that a break leaves it naming the view that was not
        // found.
        missingId:
        {
            // Lookups run in this order regardless of field order; when several views are missing,
            // only the first one checked here is reported.
            id = R.id.cancelText;
            WaveTextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) break missingId;

            id = R.id.detailsGroup;
            Group detailsGroup = ViewBindings.findChildViewById(rootView, id);
            if (detailsGroup == null) break missingId;

            id = R.id.cityText;
            WaveTextView cityText = ViewBindings.findChildViewById(rootView, id);
            if (cityText == null) break missingId;

            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) break missingId;

            id = R.id.fieldBarrier;
            Barrier fieldBarrier = ViewBindings.findChildViewById(rootView, id);
            if (fieldBarrier == null) break missingId;

            id = R.id.bioInput;
            TextInputEditText bioInput = ViewBindings.findChildViewById(rootView, id);
            if (bioInput == null) break missingId;

            id = R.id.bioLabel;
            TextView bioLabel = ViewBindings.findChildViewById(rootView, id);
            if (bioLabel == null) break missingId;

            id = R.id.bioLayout;
            SmartTextInputLayout bioLayout = ViewBindings.findChildViewById(rootView, id);
            if (bioLayout == null) break missingId;

            id = R.id.emailText;
            WaveTextView emailText = ViewBindings.findChildViewById(rootView, id);
            if (emailText == null) break missingId;

            id = R.id.linkText;
            WaveTextView linkText = ViewBindings.findChildViewById(rootView, id);
            if (linkText == null) break missingId;

            id = R.id.cityLabel;
            TextView cityLabel = ViewBindings.findChildViewById(rootView, id);
            if (cityLabel == null) break missingId;

            id = R.id.avatarView;
            ProfileAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) break missingId;

            id = R.id.nameText;
            WaveTextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) break missingId;

            id = R.id.saveText;
            WaveTextView saveText = ViewBindings.findChildViewById(rootView, id);
            if (saveText == null) break missingId;

            // This cast comes after the fourteen lookups, so a root of another type ends in a
            // ClassCastException only when every one of those views was found; otherwise the
            // missing-view error comes first.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            // The header is a nested layout: its view is found like the others and then passed to
            // ActionRowBinding.bind, whose result takes its place in the constructor.
            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) break missingId;
            ActionRowBinding headerBinding = ActionRowBinding.bind(header);

            // rootView is cast again here for the private field; it is the same object as
            // rootLayout.
            return new ProfileEditBinding2((ConstraintLayout) rootView, headerBinding, cityLabel, cityText, fieldBarrier, bioLabel, bioInput, detailsGroup, linkText, avatarView, saveText, cancelText, nameText, emailText, bioLayout, separator, rootLayout);
        }
        // getResourceName gives the full resource name of the id left by the break; for example,
        // the header's id when only the header view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
