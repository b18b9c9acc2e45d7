/*
 * Holds typed references to a title text, a RecyclerView and a toolbar under a ConstraintLayout
 * root. The single-argument inflate forwards to the three-argument one, which inflates a fixed
 * layout resource, attaches the result only when asked, and passes the root to bind. bind looks up
 * the three children by id in order. It returns a holder only if all are found and otherwise
 * throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class ToolbarListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WaveTextView titleText;

  /**
   * The constructor takes titleText first, while the fields list it last. bind supplies its
   * arguments in this constructor order.
   */
  private ToolbarListBinding(@NonNull ConstraintLayout rootView,
      @NonNull WaveTextView titleText, @NonNull RecyclerView list,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attachment mean the returned root is free-standing and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root, so the cast in bind sees that
    // root and not the parent.
    View root = inflater.inflate(2131558562, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id comes from the named R constant rather than a literal, but it is handled exactly
      // like the numeric ids below.
      id = R.id.title_text;
      WaveTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362112;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131363641;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all three lookups return non-null. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ToolbarListBinding((ConstraintLayout) rootView, titleText, list, toolbar);
    }
    // id holds the failing lookup's id, and it is turned into a resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
