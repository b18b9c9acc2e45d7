/*
 * Gives typed access to a ConstraintLayout screen with a toolbar, a title text, a RecyclerView and
 * a ComposeView. The one-argument inflate builds the view with no parent. The three-argument
 * inflate creates the root unattached, adds it on request and calls bind. bind resolves the four
 * children by id and throws NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveTextView;

public final class ToolbarRecyclerBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final WaveTextView listTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarRecyclerBinding3(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ComposeView composeView,
      @NonNull WaveTextView listTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.composeView = composeView;
    this.listTitle = listTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarRecyclerBinding3 inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's XML layout params have no parent to resolve
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarRecyclerBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the root comes back. A true attachToParent then adds it by hand and needs
    // a non-null parent.
    View root = inflater.inflate(2131558436, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarRecyclerBinding3 bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out to the error path; a binding is built only when all four views
    // are present.
    missingId: {
      id = 2131362578;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131363200;
      // A ComposeView is found like any other view; what it renders is set by its user after
      // binding.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = 2131363365;
      WaveTextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = 2131363641;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The constructor takes recyclerView first, matching the lookup order. Keep arguments and
      // parameters aligned if views change.
      return new ToolbarRecyclerBinding3((ConstraintLayout) rootView, recyclerView, composeView,
          listTitle, toolbar);
    }
    // id holds the lookup that failed, turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
