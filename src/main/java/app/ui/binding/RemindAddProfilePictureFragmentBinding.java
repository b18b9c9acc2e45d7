/*
 * Binds a remind_add_profile_picture_fragment root, which must be a LinearLayout, and finds its
 * edit-profile button and cancel text in the private constructor. inflate inflates against the
 * optional parent, attaches by hand when asked, and returns bind, which casts the root and
 * constructs the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privolor.waveradio.R;

/** View binding of layout remind_add_profile_picture_fragment. */
public final class RemindAddProfilePictureFragmentBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  /**
   * Filled by plain findViewById, which returns null for an absent id; the constructor passes that
   * result through unchecked.
   */
  @NonNull public final Button editProfileButton;
  /**
   * The cancel action is typed TextView, not Button.
   */
  @NonNull public final TextView cancelButton;

  /**
   * The constructor is private, so instances come only from bind or inflate.
   */
  private RemindAddProfilePictureFragmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    editProfileButton = rootView.findViewById(R.id.editProfileButton);
    cancelButton = rootView.findViewById(R.id.cancelButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemindAddProfilePictureFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated against parent for layout params, without attaching.
    View root = inflater.inflate(R.layout.remind_add_profile_picture_fragment, parent, false);
    if (attachToParent) {
      // parent is @Nullable but dereferenced here, so attachToParent true with a null parent
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemindAddProfilePictureFragmentBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException before any lookup runs.
    return new RemindAddProfilePictureFragmentBinding((LinearLayout) rootView);
  }
}
