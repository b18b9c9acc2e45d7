/*
 * Binds a list screen whose ConstraintLayout root holds a divider, a RecyclerView and a
 * WaveTextView. inflate creates the layout detached, optionally adds it to a parent, and passes
 * the root to bind. bind resolves the children in order and throws an exception naming the first
 * missing id.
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

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class RecyclerListBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView list;

  /**
   * This is the same object as rootLayout; bind takes it from the root itself rather than looking
   * it up by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final WaveTextView emptyText;

  private RecyclerListBinding2(@NonNull ConstraintLayout rootLayout, @NonNull View divider,
      @NonNull RecyclerView list, @NonNull ConstraintLayout container,
      @NonNull WaveTextView emptyText) {
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.list = list;
    this.container = container;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_list, parent, false);
    // A non-null parent is required when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.rindList;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // This cast runs before the empty_text lookup, so a root that is not a ConstraintLayout
      // fails with ClassCastException even if that child is also missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.empty_text;
      WaveTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new RecyclerListBinding2((ConstraintLayout) rootView, divider, list, container,
          emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
