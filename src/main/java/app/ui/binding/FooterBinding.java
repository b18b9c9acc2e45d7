/*
 * Finds the footer's two images and two texts in a ConstraintLayout root once, in the private
 * constructor; bind is the only way to build one, and inflate goes through it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.privolor.waveradio.R;

/** View binding of layout footer. */
public final class FooterBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final ImageView leftImageView;
  @NonNull public final TextView rightText;
  @NonNull public final ImageView rightButton;
  @NonNull public final TextView titleTextView;

  private FooterBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    // Each lookup searches the root's own subtree, so the ids must belong to this footer layout.
    leftImageView = rootView.findViewById(R.id.leftImageView);
    rightText = rootView.findViewById(R.id.rightText);
    rightButton = rootView.findViewById(R.id.rightButton);
    titleTextView = rootView.findViewById(R.id.titleTextView);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is a separate step below.
    View root = inflater.inflate(R.layout.footer, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless the root is a ConstraintLayout.
    return new FooterBinding((ConstraintLayout) rootView);
  }
}
