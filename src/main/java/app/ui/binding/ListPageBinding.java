/*
 * Gives typed access to a ConstraintLayout page with a title bar (left image, main title,
 * subtitle, action layout, search text), a divider and a RecyclerView. The root also serves as the
 * container field. inflate creates the root unattached, adds it on request and calls bind. bind
 * resolves seven children by id, in the order shown, and throws NullPointerException naming the
 * first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveTextView;

public final class ListPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView leftImg;

  @NonNull
  public final WaveTextView mainTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WaveTextView searchInput;

  @NonNull
  public final WaveTextView subTitle;

  private ListPageBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout actionLayout,
      @NonNull ConstraintLayout container, @NonNull View divider, @NonNull ImageView leftImg,
      @NonNull WaveTextView mainTitle, @NonNull RecyclerView recyclerView,
      @NonNull WaveTextView searchInput, @NonNull WaveTextView subTitle) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.container = container;
    this.divider = divider;
    this.leftImg = leftImg;
    this.mainTitle = mainTitle;
    this.recyclerView = recyclerView;
    this.searchInput = searchInput;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the root itself comes back. When attachToParent is true it is added by
    // hand, which needs a non-null parent.
    View root = inflater.inflate(2131558592, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out to the shared error path below. Because of that, the seven
    // lookups must all succeed before any binding object exists.
    missingId: {
      id = 2131361892;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362341;
      // Typed only as View, so any view kind satisfies this lookup.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362394;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = 2131362400;
      ImageView leftImg = ViewBindings.findChildViewById(rootView, id);
      if (leftImg == null) {
        break missingId;
      }

      id = 2131362401;
      WaveTextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = 2131362689;
      WaveTextView searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // container is the root cast, so it is the same view as getRoot(). It needs no id check, and
      // a non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131363625;
      WaveTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order above; keep the
      // two lists aligned when adding a view.
      return new ListPageBinding((ConstraintLayout) rootView, actionLayout, container, divider,
          leftImg, mainTitle, recyclerView, searchInput, subTitle);
    }
    // id is the lookup that failed when control arrives here by break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
