/*
 * Wraps an inflated general_announcement layout and looks up its eight child views once, in the
 * private constructor. Every instance comes from bind, and inflate reaches bind after adding the
 * root to parent when asked to.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privolor.waveradio.R;

/** View binding of layout general_announcement. */
public final class GeneralAnnouncementBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final View backgroundView;
  @NonNull public final ImageView closeBtn;
  @NonNull public final LinearLayout container;
  @NonNull public final ImageView iconImage;
  @NonNull public final TextView titleText;
  @NonNull public final TextView contentText;
  @NonNull public final Button okButton;
  @NonNull public final TextView skipTextView;

  private GeneralAnnouncementBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // Each lookup searches the root's subtree by id; the fields are final, so the views stay fixed
    // for the binding's lifetime.
    backgroundView = rootView.findViewById(R.id.backgroundView);
    closeBtn = rootView.findViewById(R.id.closeBtn);
    container = rootView.findViewById(R.id.container);
    iconImage = rootView.findViewById(R.id.iconImage);
    titleText = rootView.findViewById(R.id.titleText);
    contentText = rootView.findViewById(R.id.contentText);
    okButton = rootView.findViewById(R.id.okButton);
    skipTextView = rootView.findViewById(R.id.skipTextView);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent; the
    // attaching happens just below.
    View root = inflater.inflate(R.layout.general_announcement, parent, false);
    // With attachToParent true the caller must pass a non-null parent, since addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralAnnouncementBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the given view isn't a FrameLayout.
    return new GeneralAnnouncementBinding((FrameLayout) rootView);
  }
}
