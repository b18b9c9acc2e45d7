/*
 * Binds one inflated layout to typed fields. inflate builds the view tree from a fixed layout
 * resource and hands it to bind, which looks up five child views by ID in a fixed order and wraps
 * them, together with the root, in a new instance. The root view is also the layout field, so
 * getRoot() and layout return the same ConstraintLayout. If any child cannot be found, bind throws
 * a NullPointerException naming that view's resource, and no instance is created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class ButtonListToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final WaveButton actionButton;

  @NonNull
  public final WaveTextView titleText;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final EpoxyRecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ButtonListToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton button, @NonNull WaveButton actionButton,
      @NonNull WaveTextView titleText, @NonNull ConstraintLayout layout,
      @NonNull EpoxyRecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.layout = layout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonListToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout params.
    // Attaching is then done by hand below, so a caller passing true must also pass a non-null
    // parent.
    View root = inflater.inflate(2131558557, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonListToolbarBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the error can name the missing one.
    int id;
    // Each lookup stores its ID before it runs and breaks out of this block on null. The code
    // after the block therefore runs only for a missing view, and the first missing view in this
    // order is the one reported.
    missingId: {
      id = 2131362343;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131362393;
      WaveButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131362405;
      WaveTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root itself is reused rather than looked up. A root that is not a ConstraintLayout
      // fails here with a ClassCastException.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = 2131363267;
      EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131363641;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ButtonListToolbarBinding((ConstraintLayout) rootView, button, actionButton,
          titleText, layout, recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
