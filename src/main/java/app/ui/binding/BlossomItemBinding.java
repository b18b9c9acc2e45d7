/*
 * Binds the blossom_item layout: inflate builds the view tree and bind looks up the single
 * blossomView child. If that child is absent, bind fails with the missing view's resource name
 * instead of returning a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.live.view.gift.BlossomItemAnimationView;

public final class BlossomItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlossomItemAnimationView blossomView;

  private BlossomItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlossomItemAnimationView blossomView) {
    this.rootView = rootView;
    this.blossomView = blossomView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlossomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps the returned view as the
    // inflated root rather than the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.blossom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlossomItemBinding bind(@NonNull View rootView) {
    // Lookups record their id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.blossomView;
      BlossomItemAnimationView blossomView = ViewBindings.findChildViewById(rootView, id);
      if (blossomView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new BlossomItemBinding((ConstraintLayout) rootView, blossomView);
    }
    // Reached only through the break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
