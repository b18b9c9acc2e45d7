/*
 * Holds typed references to a header layout with a ConstraintLayout root: a ComposeView, two
 * ImageViews, a WaveTextView label and a nested ConstraintLayout. inflate creates the tree and
 * hands its root to bind. bind resolves each child by id in order and builds the binding only when
 * all five are found; otherwise it throws an exception naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class ComposeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final WaveTextView labelText;

  /**
   * A nested container found by id, separate from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  private ComposeHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull WaveTextView labelText,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.labelText = labelText;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root pointing at the inflated layout rather than at
    // parent, which is what bind expects. A true attachToParent with a null parent fails in
    // addView.
    View root = inflater.inflate(2131558624, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposeHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Searches run top to bottom, and the first null stops the block. If both secondIcon and
    // label_text are absent, only secondIcon is reported, because label_text is never looked up.
    missingId: {
      id = R.id.compose_view;
      // ViewBindings.findChildViewById searches the root's descendants, so a view nested inside
      // content_layout is still found from the root.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.firstIcon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.secondIcon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.label_text;
      WaveTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Casting the root requires a ConstraintLayout, because a different root type throws
      // ClassCastException after the lookups have passed.
      return new ComposeHeaderBinding((ConstraintLayout) rootView, composeView, firstIcon,
          secondIcon, labelText, contentLayout);
    }
    // The id still holds the failed lookup, and its resource name makes the message readable. An
    // id missing from the resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
