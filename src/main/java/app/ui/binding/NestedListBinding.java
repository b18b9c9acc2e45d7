/*
 * Holds a RecyclerView and a nested ActionRowBinding for a header, both under a ConstraintLayout
 * root. The single-argument inflate delegates to the three-argument one, which inflates a fixed
 * layout and passes the root to bind. bind finds the list and the header view by id. It then wraps
 * the header view in its own binding, so the header's children are reached through that nested
 * holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NestedListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ActionRowBinding header;

  @NonNull
  public final RecyclerView list;

  private NestedListBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull RecyclerView list, @NonNull ActionRowBinding header) {
    this.rootView = rootView;
    this.content = content;
    this.header = header;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NestedListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NestedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558461, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NestedListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // content is the root itself, cast once, so getRoot() and content return the same object.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = 2131363359;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131363642;
      // The header is fetched as a plain View because it is handed whole to ActionRowBinding.bind
      // rather than stored directly.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs only after the header view has been found, so ActionRowBinding.bind never receives
      // null from this call.
      ActionRowBinding binding_header = ActionRowBinding.bind(header);

      // content is passed twice, as the private root and as the public field.
      return new NestedListBinding(content, content, list, binding_header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
