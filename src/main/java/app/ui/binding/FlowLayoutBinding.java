/*
 * Inflates a ConstraintLayout-rooted layout and keeps typed references to its root and eight other
 * views, among them a Flow helper, an EditText and several custom Wave text and button views.
 * inflate builds the tree without attaching it, optionally adds it to the parent, and hands the
 * new root to bind. bind resolves each child by id in a fixed order and reuses the root as the
 * container. It either returns a fully populated binding or throws, naming the first id it could
 * not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class FlowLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton button;

  /**
   * The same object as the root; bind takes it from the root and does not look it up by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView image;

  @NonNull
  public final WaveTextView label;

  @NonNull
  public final Flow flow;

  @NonNull
  public final WaveTextView title;

  @NonNull
  public final EditText input;

  @NonNull
  public final WaveTextView subtitle;

  @NonNull
  public final WaveButton actionButton;

  private FlowLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton button,
      @NonNull ConstraintLayout container, @NonNull ImageView image, @NonNull WaveTextView label,
      @NonNull Flow flow, @NonNull WaveTextView title, @NonNull EditText input,
      @NonNull WaveTextView subtitle, @NonNull WaveButton actionButton) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
    this.image = image;
    this.label = label;
    this.flow = flow;
    this.title = title;
    this.input = input;
    this.subtitle = subtitle;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false lets the inflater derive layout params from
    // the parent without adding the view. A null parent is allowed unless attachToParent is true,
    // in which case addView throws.
    View root = inflater.inflate(2131558577, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlowLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131362175;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so it cannot trigger the missing-view path.
      // A root that is not a ConstraintLayout fails here with ClassCastException, before the later
      // lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131362670;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131362893;
      WaveTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = 2131363179;
      // A view that exists under the id but has another class fails with ClassCastException at
      // this assignment, not with the missing-view message.
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = 2131363184;
      WaveTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131363536;
      WaveButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131363630;
      WaveTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131363778;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      // Arguments are positional, and label, title and subtitle are all WaveTextView, so swapping
      // them here would compile yet wire the wrong views.
      return new FlowLayoutBinding((ConstraintLayout) rootView, button, container, image, label,
          flow, title, input, subtitle, actionButton);
    }
    // Only reached through a break. If button and image are found but label is not, id still holds
    // label's id, the message names it, and the four later lookups are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
