/*
 * Binds a ConstraintLayout-rooted layout holding four image views and three custom text views, so
 * callers can set icons and labels without lookups. inflate creates the layout detached, attaches
 * it only on request and binds the result. bind resolves the seven children in a fixed order. The
 * first absent id ends the search and is reported by resource name. The root cast happens only
 * after every child is found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveTextView;

public final class IconTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconCenter;

  @NonNull
  public final WaveTextView textLeft;

  @NonNull
  public final ImageView iconMiddle;

  @NonNull
  public final WaveTextView textMiddle;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final WaveTextView textRight;

  private IconTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconLeft,
      @NonNull ImageView iconCenter, @NonNull WaveTextView textLeft, @NonNull ImageView iconMiddle,
      @NonNull WaveTextView textMiddle, @NonNull ImageView iconRight,
      @NonNull WaveTextView textRight) {
    this.rootView = rootView;
    this.iconLeft = iconLeft;
    this.iconCenter = iconCenter;
    this.textLeft = textLeft;
    this.iconMiddle = iconMiddle;
    this.textMiddle = textMiddle;
    this.iconRight = iconRight;
    this.textRight = textRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent, if given, only supplies layout parameters here, and attachment happens through the
    // addView call below.
    View root = inflater.inflate(2131558948, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconTextBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first required view that was not found.
    int id;
    // Each step overwrites id before its lookup, so at the exit id always matches the lookup that
    // returned null.
    missingId: {
      id = 2131361972;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = 2131362037;
      ImageView iconCenter = ViewBindings.findChildViewById(rootView, id);
      if (iconCenter == null) {
        break missingId;
      }

      id = 2131362038;
      WaveTextView textLeft = ViewBindings.findChildViewById(rootView, id);
      if (textLeft == null) {
        break missingId;
      }

      id = 2131362631;
      ImageView iconMiddle = ViewBindings.findChildViewById(rootView, id);
      if (iconMiddle == null) {
        break missingId;
      }

      id = 2131362632;
      WaveTextView textMiddle = ViewBindings.findChildViewById(rootView, id);
      if (textMiddle == null) {
        break missingId;
      }

      id = 2131363271;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = 2131363272;
      WaveTextView textRight = ViewBindings.findChildViewById(rootView, id);
      if (textRight == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException instead of
      // the missing-view message.
      return new IconTextBinding((ConstraintLayout) rootView, iconLeft, iconCenter, textLeft,
          iconMiddle, textMiddle, iconRight, textRight);
    }
    // Turns the failing id into its resource name, so the exception shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
